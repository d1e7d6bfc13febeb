package tnt.metrics;

/** This interface allows modular development of new metrics.
 */
public interface TnMetric {
	
	/** Causes metric object to compute associated metric.
	 */
	void process();

	/** Stop processing of current metric.
	 * 
	 * @see #cancelled()
	 */
	void cancel();

	/** Determines whether processing has been cancelled.
	 * @return Flag indicating if metric computation has been cancelled.
	 * @see #cancel()
	 */
	boolean cancelled();

	/** Returns progress value.
	 * 
	 * @return	float value between 0 and 1 indicating the progress of a calculation.
	 */
	float getProgress();
}
