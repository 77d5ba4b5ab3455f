/*
 * Touch handler for RenderDebugActivity that passes each event to the renderer, then updates the
 * activity's drag totals on down and up. Returning true consumes the event, so the view keeps
 * receiving the move and up events of the gesture.
 */
package com.pritemex.valentinedaylib;

import android.view.MotionEvent;
import android.view.View;

final class RenderTouchListener implements 
View.OnTouchListener {
	final RenderDebugActivity activity;
	
	RenderTouchListener(RenderDebugActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent me) {			
		
		activity.renderer.onTouchEvent(me);
		
		if (me.getAction() == MotionEvent.ACTION_DOWN) {
			activity.dragX -= me.getRawX();
			activity.dragY -= me.getRawY();
	    }
	    
	    if (me.getAction() == MotionEvent.ACTION_UP) {
	    	activity.dragX += me.getRawX();
			activity.dragY += me.getRawY();
	    }
	    if (me.getAction() == MotionEvent.ACTION_MOVE) {
	    	ValentineRenderer.resetDrag();
	    }
		
		return true;
	}
}
