package gl;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

/**
 * Stand-in for OpenGL ES, which is a renderer and not rebuilt here. It records each GL call with
 * its arguments, answers glGenTextures with fresh ids and glGetFloatv(GL_CURRENT_COLOR) with the
 * last glColor4f, and does nothing else: every other call returns its type's default.
 */
public final class RecordingGl implements InvocationHandler {
	/** One recorded GL call. */
	public record Call(String name, Object[] args) {
	}

	public final List<Call> calls = new ArrayList<>();
	/** The GL10, GL11 and GL11Ext to hand to the renderer. */
	public final GL11 gl = (GL11) Proxy.newProxyInstance(RecordingGl.class.getClassLoader(),
			new Class<?>[] {GL10.class, GL11.class, GL11Ext.class}, this);
	private final float[] color = {1f, 1f, 1f, 1f};
	private int lastTextureId = 0;

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		String name = method.getName();
		calls.add(new Call(name, args == null ? new Object[0] : args.clone()));
		if (name.equals("glColor4f")) {
			for (int i = 0; i < 4; i++) {
				color[i] = (Float) args[i];
			}
		} else if (name.equals("glGenTextures") && args[1] instanceof int[]) {
			int[] ids = (int[]) args[1];
			for (int i = 0; i < (Integer) args[0]; i++) {
				ids[(Integer) args[2] + i] = ++lastTextureId;
			}
		} else if (name.equals("glGetFloatv") && (Integer) args[0] == GL11.GL_CURRENT_COLOR
				&& args[1] instanceof float[]) {
			System.arraycopy(color, 0, (float[]) args[1], (Integer) args[2], 4);
		}
		Class<?> type = method.getReturnType();
		return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
	}

	/** How many times the named call was made. */
	public int count(String name) {
		return (int) calls.stream().filter(call -> call.name().equals(name)).count();
	}

	/** The colour of each textured glDrawArrays made while the given texture was bound. */
	public List<float[]> colorsDrawnWith(int textureId) {
		List<float[]> colors = new ArrayList<>();
		float[] current = {1f, 1f, 1f, 1f};
		int bound = 0;
		boolean textured = false;
		for (Call call : calls) {
			Object[] a = call.args();
			switch (call.name()) {
				case "glColor4f" -> current = new float[] {(Float) a[0], (Float) a[1], (Float) a[2], (Float) a[3]};
				case "glBindTexture" -> bound = (Integer) a[1];
				case "glEnable", "glDisable" -> textured = (Integer) a[0] == GL10.GL_TEXTURE_2D
						? call.name().equals("glEnable") : textured;
				case "glDrawArrays" -> {
					if (textured && bound == textureId) {
						colors.add(current);
					}
				}
				default -> { }
			}
		}
		return colors;
	}
}
