package unnamed;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Counts 100 ms ticks after a 50 ms delay. Once ticks equals target, every later tick calls back
 * with id until stop(). Target 10 first fires at about 1050 ms.
 */
public final class ScheduledRepeater {
	  
	public ValueListener callback;
	public TimerTask task = null;
	private int target;
	private int ticks;
	
	private int id=0; //可以作为参数传入的值
	
	public ScheduledRepeater(ValueListener generator) {
		callback = generator; 
	}					
	
	public final void start(int target,int id ) {
		this.id = id;
		this.ticks = 0;
		this.target = target;
		// Calling start while running only resets ticks, target and id on the same timer.
		if (this.task == null) {
			this.task = new TimerTask() {
						// Each task owns its Timer and schedules itself in the initializer.
						private Timer timer=new Timer();
						{
							
							timer.schedule(this, 50L, 100L);
						}
						  /**
						   * 每次触发计数一次，达到目标次数时回调
						   */
						public final synchronized void run() {
							try { 
								if (ScheduledRepeater.getTicks(ScheduledRepeater.this)
										== ScheduledRepeater.getTarget(ScheduledRepeater.this)) { 
									ScheduledRepeater.this.callback.accept(ScheduledRepeater.getId(ScheduledRepeater.this)); 
									return;
								} 
								ScheduledRepeater.setTicks(ScheduledRepeater.this, 
										ScheduledRepeater.getTicks(ScheduledRepeater.this)+1);  
							} catch (Exception e) {
								e.printStackTrace();
							}
							}
					};
		} 
	}
	  
	public final void stop() {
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
