package com.pritemex.valentinedaylib;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.pritemex.valentinedaylib.render.ButterflySwarm;
import com.pritemex.valentinedaylib.render.ColorChangeTimer;
import com.pritemex.valentinedaylib.render.ColorFade;
import com.pritemex.valentinedaylib.render.Quad;
import com.pritemex.valentinedaylib.render.ResetTimer;
import com.pritemex.valentinedaylib.render.SpringAccumulator;
import com.pritemex.valentinedaylib.render.TextureLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

/**
 * Draws the heart scene and its mirror image. Also arms a reset when "value_key" changes and,
 * between resume and pause, listens to the accelerometer.
 */
public final class ValentineRenderer implements
    SharedPreferences.OnSharedPreferenceChangeListener,
    GLSurfaceView.Renderer,
    PauseResumeListener
{
    /**
     * Used to disable drawing to troubleshoot problems.
     */
    public static boolean skipDraw = false;
    /**
     * holds temporary value during onTouch to scroll the wallpaper
     */
    private float touchOffsetX = 0.0f;
    /**
     * holds temporary value during onTouch to scroll the wallpaper
     */
    private float touchOffsetY = 0.0f;
    /**
     * setup on surfaceChanged event, so that we can do scrolling calculations
     */
    private int screenWidth = 0;
    /**
     * setup on surfaceChanged event, so that we can do scrolling calculations
     */
    private int screenHeight = 0;
    /**
     * Registered in resume and unregistered in pause; its bursts reach the heart through
     * BurstTrigger.
     */
    private SensorTracker tiltSensor = new SensorTracker();
    /**
     * The Quad object that holds the main image texture.
     */
    private Quad heartTexture = null;
    /**
     * handles the pulsing glow  and bursts of light on shake
     */
    PulseGlow heart = null;
    private ButterflySwarm butterflies;

    private Pulse heartScaler = new Pulse();

    private ResetTimer resetTimer;

    private SpringAccumulator spin;

    private boolean needsTextureReload = false;

    /**
     * display orientation recorded when the surface changes
     */
    private int orientation = 0;

    private ColorFade colors;
    /**
     * The activity context
     */
    private Context context = null;
    /**
     * handles loading the textures
     */
    private TextureLoader textureLoader = new TextureLoader();

    /**
     * Records the frame times for the 30 most recent frames
     */
    private float[] frameTimes = new float[30];

    /**
     * Record our index for our array - used for rotating.
     */
    private int frameIndex = 0;

    /**
     * target frame rate, used to throttle rendering
     */
    private float targetFps = 30.0f;

    private ColorChangeTimer colorChangeTimer;

    private Quad spotQuad;

    private float spotScale;

    /**
     * tells us whether we should take a screenshot.
     */
    private boolean screenshotRequested = false;

    /**
     * tracks what angle the user wants to see
     */
    private float targetAngle = 0.0f;
    /**
     * the angle used for the current frame.
     */
    private float currentAngle = 0.0f;
    /**
     * used to calculate time duration b/t frames or actions.
     */
    private float lastFrameTime = 0.0f;
    /**
     * records the last time render method was called - used to throttle frames.
     */
    private float lastRenderTime = 0.0f;

    /**
     * the time of the last tap
     */
    private long lastTapTime = 0;
    /**
     * the x,y of the tap down event
     */
    private float tapDownX = -100;
    /**
     * the x,y of the tap down event
     */
    private float tapDownY = -100;

    public ValentineRenderer(Context context)
    {
        this.context = context;

        heart = new PulseGlow(context);

        heartScaler.useDefaults();

        butterflies = new ButterflySwarm(context);

        spin = new SpringAccumulator(context);

        colors = new ColorFade(context);

        colorChangeTimer = new ColorChangeTimer(context);

        resetTimer = new ResetTimer(context, System.currentTimeMillis());

        heartTexture = new Quad();


        // With spotScale 20, t = 10 / 6 + 0.5 ≈ 2.167 and b = -10 / 6 + 0.5 ≈ -1.167.
        spotScale = 20;
        float spotScaleHalf = spotScale * 0.5f;
        float t = spotScaleHalf * 1f / 6f + .5f;
        float b = -spotScaleHalf * 1f / 6f + .5f;
        spotQuad = new Quad(
                new float[]{
                        b, t, b, b, t, t, t, b
                });

        // GlowQuad buffers are set up here, before any frame calls GlowQuad.draw.
        GlowQuad.initBuffers();
    }

    /**
     * Called while dragging in the debug activity; does nothing.
     */
    public static void resetDrag()
    {
    }

    /**
     * Draws the butterflies, then, unless skipDraw is set, the background glow and three stacked
     * heart copies rotated by the spin position.
     */
    private void drawScene(final GL11 gl)
    {
        float multBrightness = 1f;

        // These blended layers write no depth, so none of them hides a later one.
        gl.glDepthMask(false);

        setColor(gl);

        butterflies.draw(gl);

        setColor(gl);


        if (!skipDraw)
        {
            gl.glDepthMask(false);

            // draw the background
            GlowQuad.draw(gl);

            // Additive blending: each copy adds its alpha-weighted color, so overlapping copies
            // brighten.
            gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL11.GL_ONE);

            gl.glPushMatrix();
            // parent matrix - rotate everything
            gl.glRotatef(
                    (float) Math.toDegrees(
                            spin.getPosition()), 0f, 1f, 0f);

            float t = currentTimeSeconds();
            final float beat = heartScaler.wave(t);
            final float pulseSpeed = heart.getGlow() * beat;
            // For example, glow 1 and beat 0.5 give pulse 1.1, which brightens the color and
            // scales the heart by 10%.
            final float pulse = 1f + .2f * pulseSpeed;
            final float[] rgb = colors.getCurrentColor();
            gl.glColor4f(
                    multBrightness * rgb[0] * pulse,
                    multBrightness * rgb[1] * pulse,
                    multBrightness * rgb[2] * pulse,
                    1f);
            // Raises the heart 0.6 units, plus 5% of that at full pulse: pulseSpeed 1 gives 0.63.
            gl.glTranslatef(
                    0f,
                    0.6f * (1f + 0.05f * pulseSpeed),
                    0f);
            // modulate the texture with the current color
            // so we can do fade effects
            heartTexture.bindTexture(gl);
            gl.glTexEnvi(GL10.GL_TEXTURE_ENV,
                    GL10.GL_TEXTURE_ENV_MODE,
                    GL10.GL_MODULATE);

            // Copies at x = -1, 0 and 1, spaced 0.05 apart in z. With pulseSpeed 0 and pulse 1,
            // the centre is scaled by 1.09 and the sides by 1.06 * 5/6 ≈ 0.883.
            for (int x = -1; x <= 1; ++x)
            {
                gl.glPushMatrix();
                final float xSquared = x * x;
                final float expand = (1f - pulseSpeed) * (3 - xSquared) * 0.03f + 1f;
                final float alpha = (6 - xSquared) / 6f;
                gl.glScalef(expand * pulse * alpha,
                        expand * pulse * alpha,
                        expand * pulse * alpha);
                gl.glTranslatef(0, 0, x / 20.0f);
                heartTexture.draw(gl);
                gl.glPopMatrix();
            }
            gl.glPopMatrix();
        }
    }

    /**
     * Current fade color at full alpha.
     */
    private void setColor(GL11 gl)
    {
        float multBrightness;
        final float[] rgb = colors.getCurrentColor();
        multBrightness = 1f;
        gl.glColor4f(multBrightness * rgb[0],
                multBrightness * rgb[1],
                multBrightness * rgb[2],
                1f);
    }

    /**
     * nanoTime when this class was loaded. Times are counted from here, so a float keeps frame
     * precision however long the device has been up.
     */
    private static final long START_NANOS = System.nanoTime();

    /**
     * @return the current time in seconds
     */
    private static float currentTimeSeconds()
    {
        // nanoTime has an arbitrary origin, so only differences between these values mean
        // anything.
        return (System.nanoTime() - START_NANOS) / 1000000000.0f;
    }

    /* (non-Javadoc)
     * @see com.pritemex.valentinedaylib.PauseResumeListener#onTouchEvent(android.view.MotionEvent)
     */
    @Override
    public final void onTouchEvent(final MotionEvent e)
    {

        // A second press within 400 ms of the last one cycles the heart color, but only when fast
        // color change is on.
        if (e.getAction() == MotionEvent.ACTION_DOWN)
        {
            // check for double tap, only if we are in fast color change mode.
            if (System.currentTimeMillis() - lastTapTime < 400)
            {
                if (AppSettings.isFastColorChange(context))
                {
                    AppSettings.cycleHeartColor(context);
                }
            }
            lastTapTime = System.currentTimeMillis();
            tapDownX = e.getX();
            tapDownY = e.getY();
        }

        if (MotionEvent.ACTION_UP == e.getAction())
        {
            // we only check for swipes
            double swipeThreshold = screenWidth / 10;
            // The swipe threshold is a tenth of the width, from integer division (1080 px gives
            // 108). A swipe clears lastTapTime, so the next press cannot count as a double tap.
            if ((Math.abs(e.getX() - tapDownX) > swipeThreshold ||
                    Math.abs(e.getY() - tapDownY) > swipeThreshold))
            {
                // we did a swipe - do not use it as a double tap
                lastTapTime = 0;
            }
        }

        if (e.getAction() == MotionEvent.ACTION_DOWN)
        {
            // Same accumulating offsets as the debug activity: after a release they hold the total
            // drag.
            touchOffsetX -= e.getRawX();
            touchOffsetY -= e.getRawY();
        }

        if (e.getAction() == MotionEvent.ACTION_UP)
        {
            touchOffsetX += e.getRawX();
            touchOffsetY += e.getRawY();
        }
        if (e.getAction() == MotionEvent.ACTION_MOVE)
        {
            // A drag of 300 px gives an angle of 50.
            float angle = (e.getRawX() + touchOffsetX) / 6.0f;

            // Truncated toward zero; onDrawFrame turns it into degrees using screenWidth.
            this.targetAngle = (int) angle;
        }
    }

    /* (non-Javadoc)
     * @see com.pritemex.valentinedaylib.PauseResumeListener#pause()
     */
    @Override
    public final void pause()
    {
        PreferenceManager.getDefaultSharedPreferences(context)
                .unregisterOnSharedPreferenceChangeListener(this);
        // With 0, the first frame after resume uses a zero delta instead of counting the paused
        // time.
        lastFrameTime = 0;
        ((SensorManager) context.getSystemService(Context.SENSOR_SERVICE))
                .unregisterListener(tiltSensor);
    }

    /* (non-Javadoc)
     * @see com.pritemex.valentinedaylib.PauseResumeListener#resume()
     */
    @Override
    public final void resume()
    {
        PreferenceManager.getDefaultSharedPreferences(context)
                .registerOnSharedPreferenceChangeListener(this);
        lastFrameTime = 0;
        SensorManager sensorManager =
                (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // A new BurstTrigger is set on every resume, after the sensor is registered.
        sensorManager.registerListener(tiltSensor,
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_UI);
        tiltSensor.setBurstListener(new BurstTrigger(this));
    }

    /**
     * @see android.opengl.GLSurfaceView.Renderer#onDrawFrame(javax.microedition.khronos.opengles.GL10)
     */
    @Override
    public final void onDrawFrame(final GL10 gl)
    {
        /*
         * Record the frame time in a rolling buffer
         */
        // Ring buffer: frameIndex cycles through 0..29 and wraps after slot 29.
        float now = frameTimes[frameIndex] = currentTimeSeconds();
        frameIndex = (frameIndex + 1) % frameTimes.length;

        now = currentTimeSeconds();
        // Zero means the first frame, or the first one after pause or resume.
        if (lastFrameTime == 0)
        {
            // first run, calculate a delta time of zero
            lastFrameTime = now;
        }
        float deltaTime = now - lastFrameTime;

        // After a 2 s stall, the animations advance only 0.5 s.
        if (deltaTime > 0.5f)
        {
            // if we took more than a half second to calculate the last frame
            // clamp the delta time
            deltaTime = 0.5f;
        }

        // Every animation gets the same now and delta, and lastFrameTime changes only after all of
        // them.
        spin.addValue(now, deltaTime);
        colorChangeTimer.addValue(now, deltaTime);
        colors.addValue(now, deltaTime);
        butterflies.addValue(now, deltaTime);
        resetTimer.addValue(now, deltaTime);
        heart.addValue(now, deltaTime);
        lastFrameTime = now;
        // No easing: the drawn angle jumps straight to the target.
        currentAngle = targetAngle;

        // onSurfaceCreated has already thrown unless gl implements GL11Ext.
        GL11 gl2 = (GL11) gl;
        gl2.glDepthMask(true);
        gl2.glClearColor(0f, 0.0f, 0f, 0f);
        gl2.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

        gl2.glEnable(GL10.GL_BLEND);

        gl2.glEnable(GL10.GL_TEXTURE_2D);
        gl2.glDisable(GL10.GL_CULL_FACE);
        gl2.glDisable(GL10.GL_LIGHTING);

        // rot = angle / width * 720 degrees, e.g. 50 on a 1080 px wide surface gives 33.3.
        // GLSurfaceView calls onSurfaceChanged before the first onDrawFrame, so the width is set.
        float rot = currentAngle / screenWidth * 360.0f * 2.0f;

        gl2.glPushMatrix();
        gl2.glRotatef(rot, 0f, 1, 0f);

        /*
         * draw a reflected duplicate, using a parent transform matrix
         */
        gl2.glPushMatrix();
        // Mirrors y for the reflection. Face culling is off (see above), so the reversed winding
        // still draws.
        gl2.glScalef(1f, -1f, 1f);
        drawScene(gl2);

        gl2.glPopMatrix();
        gl2.glPopMatrix();

        gl2.glPushMatrix();
        float brightnessMult = 1f;
        final float[] rgb = colors.getCurrentColor();
        // A floor glow at 40% alpha over the reflection.
        gl2.glColor4f(brightnessMult * rgb[0],
                brightnessMult * rgb[1],
                brightnessMult * rgb[2],
                .4f);
        GlowQuad.draw(gl2);

        spotQuad.bindTexture(gl2);

        gl2.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER,
                GL10.GL_LINEAR_MIPMAP_LINEAR);
        gl2.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER,
                GL10.GL_LINEAR);

        gl2.glPushMatrix();
        // modulate the texture with the current color
        // so we can do fade effects.
        gl2.glTexEnvi(GL10.GL_TEXTURE_ENV,
                GL10.GL_TEXTURE_ENV_MODE,
                GL10.GL_MODULATE);
        // clamp texture coordinates to the edge
        gl2.glTexParameterf(GL11.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
        gl2.glTexParameterf(GL11.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
        // Lays the spot quad flat, then scales it by 20.
        gl2.glRotatef(-90, 1f, 0f, 0f);
        gl2.glScalef(spotScale, spotScale, spotScale);
        spotQuad.draw(gl2);
        gl2.glPopMatrix();

        gl2.glDepthMask(true);
        // The upright scene gets the same rotation as its reflection.
        gl2.glRotatef(rot, 0, 1, 0);
        drawScene(gl2);

        gl2.glPopMatrix();

        // With targetFps 30 the minimum gap is 33.3 ms, so a frame that ends 20 ms after the last
        // one sleeps about 13.3 ms.
        float cDeltaTime = currentTimeSeconds() - this.lastRenderTime;
        float cMinDelta = 1.0f / this.targetFps;
        if (cDeltaTime < cMinDelta)
        {
            float stallTime = cMinDelta - cDeltaTime;
            // we rendered early, so
            // sleep until we are ready for the next frame
            float calStallTime = stallTime * 1000f;
            long sleepMilli = (long) calStallTime;
            float remainder = calStallTime - sleepMilli;
            int sleepNano = (int) (1000000f * remainder);
            try
            {
                Thread.sleep(sleepMilli, sleepNano);
            }
            catch (InterruptedException e)
            {
                // something happened and we got interrupted before the
                // sleep period.  No action required.
            }
        }
        // Measured after the sleep, so the next frame's gap starts here.
        this.lastRenderTime = currentTimeSeconds();

        /*
         * save a screenshot of the rendered frame when requested
         */
        if (this.screenshotRequested)
        {
            int w = screenWidth;
            int h = screenHeight;

            // Four bytes per RGBA pixel: 1080 x 1920 needs 8,294,400 bytes.
            ByteBuffer bb = ByteBuffer.allocateDirect(w * h * 4);
            bb.order(ByteOrder.nativeOrder());
            gl2.glReadPixels(0, 0, w, h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, bb);

            int b[] = new int[w * h];
            bb.asIntBuffer().get(b);

            // GL rows start at the bottom, so starting at the last row with stride -w flips the
            // image vertically.
            Bitmap bt = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);

            // flip vertically while copying
            bt.setPixels(
                    b, (h - 1) * w,
                    -w, 0, 0, w, h
            );
            short sBuffer[] = new short[w * h];
            ShortBuffer sb = ShortBuffer.wrap(sBuffer);
            bt.copyPixelsToBuffer(sb);

            //Making created bitmap (from OpenGL points) compatible with Android bitmap
            for (int t = 0; t < w * h; ++t)
            {
                short v = sBuffer[t];
                // Swaps the 5-bit fields at bits 0-4 and 11-15 and keeps the 6-bit green at bits
                // 5-10, exchanging red and blue.
                sBuffer[t] = (short) (((v & 0x001f) << 11) | (v & 0x07e0) | ((v & 0xf800) >> 11));
            }

            // copyPixelsToBuffer moved the position, and copyPixelsFromBuffer reads from the
            // current position.
            sb.rewind();
            bt.copyPixelsFromBuffer(sb);

            try
            {

                String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath();

                // Each request writes its own file under VDtemp, named by the current time.
                dirPath += "/VDtemp";
                File dir = new File(dirPath);
                if (!dir.exists())
                {
                    dir.mkdirs();
                }

                File file = new File(dir, "image_" + System.currentTimeMillis() + ".png");
                FileOutputStream fOut = new FileOutputStream(file);
                try
                {
                    bt.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                    fOut.flush();
                }
                finally
                {
                    fOut.close();
                }

            }
            catch (FileNotFoundException e)
            {
                // Failures are only logged; the flag below is cleared either way, so a failed
                // screenshot is not retried.
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            this.screenshotRequested = false;
        }
    }

    /* (non-Javadoc)
     * @see android.content.SharedPreferences.OnSharedPreferenceChangeListener#onSharedPreferenceChanged(android.content.SharedPreferences, java.lang.String)
     */
    @Override
    public final void onSharedPreferenceChanged(final SharedPreferences sharedPreferences,
                                                final String key)
    {
        final String valueKeyId = "value_key";

        // Only "value_key" matters here, and SettingsActivity rewrites it after any other change.
        if (key.equals(valueKeyId))
        {
            // settings changed - do a reset
            resetTimer.arm();

        }
    }

    /* (non-Javadoc)
     * @see android.opengl.GLSurfaceView.Renderer#onSurfaceChanged(javax.microedition.khronos.opengles.GL10, int, int)
     */
    @Override
    public final void onSurfaceChanged(final GL10 gl, final int width, final int height)
    {
        screenWidth = width;
        screenHeight = height;

        // With false, defaults are applied only if they were never applied before.
        PreferenceManager.setDefaultValues(context, PreferencesXml.preferencesResId, false);

        if (needsTextureReload)
        {
            GL11 gl1 = (GL11) gl;
            // pop the projection and modelview matrices
            gl1.glMatrixMode(GL10.GL_PROJECTION);
            gl1.glPopMatrix();
            gl1.glMatrixMode(GL10.GL_MODELVIEW);
            gl1.glPopMatrix();
        }
        else
        {
            // Loads the heart, spot and butterfly textures in that order.
            int mainHeartId =
                    textureLoader.loadTexture(gl, "heartImage.png", context);
            heartTexture.setTextureId(mainHeartId);
            spotQuad.setTextureId(
                    textureLoader.loadTexture(gl,
                            "LightSpot.png"
                            , context)
            );
            butterflies.setTextureId(
                    textureLoader.loadTexture(gl,
                            "butterfly.png",
                            context)
            );
        }

        GL11 gl1 = (GL11) gl;

        gl1.glFrontFace(GL10.GL_CCW);

        gl1.glViewport(0, 0, width, height);

        // Select the projection matrix
        gl1.glMatrixMode(GL10.GL_PROJECTION);

        gl1.glLoadIdentity();

        // Calculate the aspect ratio of the screen
        float ratio = (float) width / height;
        // 60-degree vertical field of view, with near 0.1 and far 20; a 1080 x 1920 surface gives
        // a ratio of 0.5625.
        float fov = 60.0f;

        // Set up the perspective projection
        GLU.gluPerspective(gl1, fov,
                ratio, 0.10f, 20.0f);

        // Select The Modelview Matrix
        gl1.glMatrixMode(GL10.GL_MODELVIEW);

        gl1.glLoadIdentity();
        // Camera at (0, 0.8, 2) looking at (0, 0.5, 0), with y up.
        GLU.gluLookAt(gl1, 0f, 0.8f, 2.0f, 0f, 0.5f, 0f, 0f, 1f, 0f);

        needsTextureReload = false;
        final WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        orientation = display.getOrientation();

    }

    /* (non-Javadoc)
     * @see android.opengl.GLSurfaceView.Renderer#onSurfaceCreated(javax.microedition.khronos.opengles.GL10, javax.microedition.khronos.egl.EGLConfig)
     */
    @Override
    public final void onSurfaceCreated(final GL10 gl,
                                       final EGLConfig eglConfig)
    {
        // Fails at once so that later casts to GL11 are never reached without GL11Ext.
        if (!(gl instanceof GL11Ext))
        {
            throw new RuntimeException("GL11Ext not supported");
        }
    }
}
