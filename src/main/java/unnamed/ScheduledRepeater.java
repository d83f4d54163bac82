/*
 * Counts timer ticks every 100 milliseconds, after a 50-millisecond delay, and once the count
 * reaches the target reports id to callback on every later tick until stopped. With target 3, the
 * first three runs raise ticks from 0 to 3, and the fourth and each later run call accept.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;

public final class ScheduledRepeater {
	  
	public ValueListener callback;
	public TimerTask task = null;
	private int target;
	private int ticks;
	
	private int id=0; //可以作为参数传入的值
	
	public ScheduledRepeater(ValueListener generator) {
		callback = generator; 
	}					
	
	public final synchronized void start(int target,int id ) {
		this.id = id;
		this.ticks = 0;
		this.target = target;
		// A running task is reused: calling start again only resets the count, target and id.
		if (this.task == null) {
			this.task = new TimerTask() {
						private Timer timer=new Timer();
						{
							
							// The task's own initializer schedules it, so building it starts the
							// timer; cancel stops that Timer as well.
							timer.schedule(this, 50L, 100L);
						}
						public boolean cancel() {
							timer.cancel();
							return super.cancel();
						}
						  /**
						   * 每次触发计数一次，达到目标次数时回调
						   */
						public final synchronized void run() {
							try { 
								int firedId;
								synchronized (ScheduledRepeater.this) {
									if (ScheduledRepeater.getTicks(ScheduledRepeater.this)
											!= ScheduledRepeater.getTarget(ScheduledRepeater.this)) { 
										ScheduledRepeater.setTicks(ScheduledRepeater.this, 
												ScheduledRepeater.getTicks(ScheduledRepeater.this)+1);  
										return;
									}
									firedId = ScheduledRepeater.getId(ScheduledRepeater.this);
								}
								ScheduledRepeater.this.callback.accept(firedId); 
							} catch (Exception e) {
								e.printStackTrace();
							}
							}
					};
		} 
	}
	  
	public final synchronized void stop() {
		id=0;
		if(task!=null)
			task.cancel();
		task=null;
		System.gc();
	}
	
	public static int getTicks(ScheduledRepeater progress) {
		return progress.ticks;
	}

public static int getTarget(ScheduledRepeater progress) {
	return progress.target;
}

public static int getId(ScheduledRepeater progress) {
	return progress.id;
}
 
public static void setTicks(ScheduledRepeater progress, int ticks) {
	progress.ticks = ticks;
}
}
