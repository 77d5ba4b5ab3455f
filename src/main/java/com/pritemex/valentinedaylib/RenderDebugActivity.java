/*
 * Full-screen test host for ValentineRenderer: a GLSurfaceView with GL error checking draws the
 * scene, and RenderTouchListener feeds touches to the renderer and the drag fields here. Pausing
 * stops the GL thread before the renderer releases its listeners; resuming reattaches them first.
 */
package com.pritemex.valentinedaylib;

import android.app.Activity;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.Window;

public class RenderDebugActivity extends Activity {
	
	private GLSurfaceView glView;
	ValentineRenderer renderer;
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode == Activity.RESULT_OK) {
			intent.getData();
		}
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);        
        glView = new GLSurfaceView(this);   
        glView.setDebugFlags(GLSurfaceView.DEBUG_CHECK_GL_ERROR);
        renderer = new ValentineRenderer(this);
        glView.setRenderer(renderer);
        
        glView.setOnTouchListener(new RenderTouchListener(this));
        
        
        setContentView(glView);
    }

	/**
	 * Net raw drag distance: down subtracts the raw position and up adds it, so down at x=100 and
	 * up at x=160 adds 60.
	 */
	float dragX = 0.0f;
	float dragY = 0.0f;
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }
    
    @Override
    protected void onPause() {
    	// application paused so pause rendering
    	glView.onPause();
    	renderer.pause();
    	super.onPause();
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	
    	// application unpaused so resume rendering
    	renderer.resume();
    	
    	glView.onResume();
	}
}
