package app.graphics;

import android.opengl.GLES20;

import core.Core;
import filter.GlFilter;
import gl.GlUtils;

public final class ShaderProgram {

	static {
		// Reading the field makes sure Core is initialized before this class is used
		int coreId = Core.id;
	}

	/**
	 * Supplies the shader sources and receives the linked program.
	 */
	public GlFilter host;

	public GlFilter delegate;

	/**
	 * Name of a shader program.
	 */
	public int program = -1;

	/**
	 * A GL texture target.
	 */
	public int textureTarget = 0x8D65;

	/**
	 * A texture unit.
	 */
	public int textureUnit = 0x84C0;

	public ShaderProgram(GlFilter host) {
		this.host = host;
		// Linking runs in the constructor, so the host's shader sources must be ready when this is
		// built.
		linkProgram();
	}

	/**
	 * Compiles both shaders, links them and hands the program (0 on failure) to the host.
	 */
	public final void linkProgram() {
		String vertexShader = host.getVertexShader();
		String fragmentShader = host.getFragmentShader();

		int vs = GlUtils.createShader(0x8B31, vertexShader);
		int ps = 0;

		// The fragment shader is compiled only if the vertex shader compiled. Otherwise program
		// becomes 0 and nothing is linked.
		if (vs != 0 && (ps = GlUtils.createShader(0x8B30, fragmentShader)) != 0) {
			int program = GLES20.glCreateProgram();
			GlUtils.checkError("glCreateProgram");
			if (program == 0) {
				GlUtils.logger.log(3, "Could not create program");
			}
			GLES20.glAttachShader(program, vs);
			GlUtils.checkError("glAttachShader");
			GLES20.glAttachShader(program, ps);
			GlUtils.checkError("glAttachShader");
			GLES20.glLinkProgram(program);
			int[] linkStatus = new int[1];
			GLES20.glGetProgramiv(program, 0x8B82, linkStatus, 0);
			// A failed link deletes the program and stores 0 instead of a half-built name.
			if (linkStatus[0] != 1) {
				GlUtils.logger.log(3, "Could not link program:", GLES20.glGetProgramInfoLog(program));
				GLES20.glDeleteProgram(program);
				program = 0;
			}
			this.program = program;
		} else {
			this.program = 0;
		}

		host.setProgram(this.program);
	}
}
