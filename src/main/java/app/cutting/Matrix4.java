/*
 * A 4x4 float matrix stored column-major: row r, column c lives at values[c*4 + r], as the M
 * constants encode, so the translation sits in indices 12 to 14. The set methods overwrite all
 * sixteen values. multiply post-multiplies in place, invert replaces the matrix with its inverse,
 * and transformPoint applies the matrix with a perspective divide. Every call mutates the
 * receiver, so copy the matrix with the copy constructor first when the original is still needed.
 */
package app.cutting;

public class Matrix4 {
	public float[] values = new float[16];

	public Matrix4() {
		this.setIdentity();
	}

    /**
     * Copies the sixteen values into this matrix's own array, so later changes to either matrix
     * leave the other untouched.
     */
    public Matrix4(final Matrix4 other) {
        for (int i = 0; i < 16; i++) {
            values[i] = other.values[i];
        }
    }

	/**
	 * Inverts in place by cofactor expansion. Every input is read into locals first because m is
	 * the live array being overwritten. A singular matrix gives a zero determinant, and float
	 * division then makes invDet infinite, filling the result with infinities or NaN without
	 * raising an exception.
	 */
	public void invert () {
		float[] m = values;
		float m0 = m[0];
		float m1 = m[1];
		float m2 = m[2];
		float m3 = m[3];
		float m4 = m[4];
		float m5 = m[5];
		float m6 = m[6];
		float m7 = m[7];
		float m8 = m[8];
		float m9 = m[9];
		float m10 = m[10];
		float m11 = m[11];
		float m12 = m[12];
		float m13 = m[13];
		float m14 = m[14];
		float m15 = m[15];

		// 2x2 determinants of the first two and of the last two columns
		float s0 = m0 * m5 - m1 * m4;
		float s1 = m0 * m6 - m2 * m4;
		float s2 = m0 * m7 - m3 * m4;
		float s3 = m1 * m6 - m2 * m5;
		float s4 = m1 * m7 - m3 * m5;
		float s5 = m2 * m7 - m3 * m6;
		float c0 = m8 * m13 - m9 * m12;
		float c1 = m8 * m14 - m10 * m12;
		float c2 = m8 * m15 - m11 * m12;
		float c3 = m9 * m14 - m10 * m13;
		float c4 = m9 * m15 - m11 * m13;
		float c5 = m10 * m15 - m11 * m14;

		// The determinant is the sum of products of complementary 2x2 minors. Example: the
		// identity gives s0 = 1, c5 = 1 and all other minors 0, so invDet is 1.
		float invDet = 1.0f / (s0 * c5 - s1 * c4 + s2 * c3 + s3 * c2 - s4 * c1 + s5 * c0);
		m[0] = (m5 * c5 - m6 * c4 + m7 * c3) * invDet;
		m[1] = (-m1 * c5 + m2 * c4 - m3 * c3) * invDet;
		m[2] = (m13 * s5 - m14 * s4 + m15 * s3) * invDet;
		m[3] = (-m9 * s5 + m10 * s4 - m11 * s3) * invDet;
		float negM4 = -m4;
		m[4] = (negM4 * c5 + m6 * c2 - m7 * c1) * invDet;
		m[5] = (c5 * m0 - m2 * c2 + m3 * c1) * invDet;
		float negM12 = -m12;
		m[6] = (negM12 * s5 + m14 * s2 - m15 * s1) * invDet;
		m[7] = (s5 * m8 - m10 * s2 + m11 * s1) * invDet;
		m[8] = (m4 * c4 - m5 * c2 + m7 * c0) * invDet;
		m[9] = (-m0 * c4 + c2 * m1 - m3 * c0) * invDet;
		m[10] = (m12 * s4 - m13 * s2 + m15 * s0) * invDet;
		m[11] = (-m8 * s4 + s2 * m9 - m11 * s0) * invDet;
		m[12] = (negM4 * c3 + m5 * c1 - m6 * c0) * invDet;
		m[13] = (m0 * c3 - m1 * c1 + m2 * c0) * invDet;
		m[14] = (negM12 * s3 + m13 * s1 - m14 * s0) * invDet;
		m[15] = (m8 * s3 - m9 * s1 + m10 * s0) * invDet;
	}

	public void setIdentity() {
		values[0] = 1;
		values[1] = 0;
		values[2] = 0;
		values[3] = 0;
		values[4] = 0;
		values[5] = 1;
		values[6] = 0;
		values[7] = 0;
		values[8] = 0;
		values[9] = 0;
		values[10] = 1;
		values[11] = 0;
		values[12] = 0;
		values[13] = 0;
		values[14] = 0;
		values[15] = 1;
	}

	/**
	 * Computes this = this × matrix, so when points are transformed the argument is applied first.
	 * All sixteen results go into temporaries before any write-back, which also keeps
	 * multiply(this) correct.
	 */
	public void multiply (Matrix4 matrix) {
		float[] mata = values;
		float[] matb = matrix.values;

		float m00 = mata[M00] * matb[M00] + mata[M01] * matb[M10] + mata[M02] * matb[M20] + mata[M03] * matb[M30];
		float m01 = mata[M00] * matb[M01] + mata[M01] * matb[M11] + mata[M02] * matb[M21] + mata[M03] * matb[M31];
		float m02 = mata[M00] * matb[M02] + mata[M01] * matb[M12] + mata[M02] * matb[M22] + mata[M03] * matb[M32];
		float m03 = mata[M00] * matb[M03] + mata[M01] * matb[M13] + mata[M02] * matb[M23] + mata[M03] * matb[M33];

		float m10 = mata[M10] * matb[M00] + mata[M11] * matb[M10] + mata[M12] * matb[M20] + mata[M13] * matb[M30];
		float m11 = mata[M10] * matb[M01] + mata[M11] * matb[M11] + mata[M12] * matb[M21] + mata[M13] * matb[M31];
		float m12 = mata[M10] * matb[M02] + mata[M11] * matb[M12] + mata[M12] * matb[M22] + mata[M13] * matb[M32];
		float m13 = mata[M10] * matb[M03] + mata[M11] * matb[M13] + mata[M12] * matb[M23] + mata[M13] * matb[M33];

		float m20 = mata[M20] * matb[M00] + mata[M21] * matb[M10] + mata[M22] * matb[M20] + mata[M23] * matb[M30];
		float m21 = mata[M20] * matb[M01] + mata[M21] * matb[M11] + mata[M22] * matb[M21] + mata[M23] * matb[M31];
		float m22 = mata[M20] * matb[M02] + mata[M21] * matb[M12] + mata[M22] * matb[M22] + mata[M23] * matb[M32];
		float m23 = mata[M20] * matb[M03] + mata[M21] * matb[M13] + mata[M22] * matb[M23] + mata[M23] * matb[M33];

		float m30 = mata[M30] * matb[M00] + mata[M31] * matb[M10] + mata[M32] * matb[M20] + mata[M33] * matb[M30];
		float m31 = mata[M30] * matb[M01] + mata[M31] * matb[M11] + mata[M32] * matb[M21] + mata[M33] * matb[M31];
		float m32 = mata[M30] * matb[M02] + mata[M31] * matb[M12] + mata[M32] * matb[M22] + mata[M33] * matb[M32];
		float m33 = mata[M30] * matb[M03] + mata[M31] * matb[M13] + mata[M32] * matb[M23] + mata[M33] * matb[M33];

		mata[M00] = m00;
		mata[M01] = m01;
		mata[M02] = m02;
		mata[M03] = m03;
		mata[M10] = m10;
		mata[M11] = m11;
		mata[M12] = m12;
		mata[M13] = m13;
		mata[M20] = m20;
		mata[M21] = m21;
		mata[M22] = m22;
		mata[M23] = m23;
		mata[M30] = m30;
		mata[M31] = m31;
		mata[M32] = m32;
		mata[M33] = m33;
	}

	/**
	 * Replaces the whole matrix with a rotation of angle radians about the axis (x, y, z) through
	 * the origin, clearing any previous translation. The formula is a pure rotation only for a
	 * unit-length axis. Example: π/2 about (0,0,1) sets values[0] to 0 and values[1] to 1, mapping
	 * the x axis onto y.
	 */
	public void setAxisAngleRotation(float angle, float x, float y, float z) {
		float c = (float) Math.cos(angle);
		float s = (float) Math.sin(angle);
		float c1 = 1- c;
		values[0] = x * x * c1 + c;
		values[1] = x * y * c1 + z * s;
		values[2] = x * z * c1 - y * s;
		values[3] = 0;
		values[4] = x * y * c1 - z * s;
		values[5] = y * y * c1 + c;
		values[6] = y * z * c1 + x * s;
		values[7] = 0;
		values[8] = x * z * c1 + y * s;
		values[9] = y * z * c1 - x * s;
		values[10] = z * z * c1 + c;
		values[11] = 0;
		values[12] = 0;
		values[13] = 0;
		values[14] = 0;
		values[15] = 1;
	}

	/**
	 * Overwrites the matrix with a diagonal scale, dropping any rotation or translation.
	 */
	public void setScale(float x, float y, float z) {
        values[0] = x;
        values[1] = 0;
        values[2] = 0;
        values[3] = 0;
        values[4] = 0;
        values[5] = y;
        values[6] = 0;
        values[7] = 0;
        values[8] = 0;
        values[9] = 0;
        values[10] = z;
        values[11] = 0;
        values[12] = 0;
        values[13] = 0;
        values[14] = 0;
        values[15] = 1;
    }

	public void setTranslation(float x, float y, float z) {
		values[0] = 1;
		values[1] = 0;
		values[2] = 0;
		values[3] = 0;
		values[4] = 0;
		values[5] = 1;
		values[6] = 0;
		values[7] = 0;
		values[8] = 0;
		values[9] = 0;
		values[10] = 1;
		values[11] = 0;
		values[12] = x;
		values[13] = y;
		values[14] = z;
		values[15] = 1;
	}

	/**
	 * Narrows each double component to float, which can lose precision for large coordinates.
	 */
	public void setTranslationVector(Vector3 vec) {
		setTranslation((float) vec.x, (float) vec.y, (float) vec.z);
	}

	/**
	 * Treats the point as (x, y, z, 1), multiplies it by the matrix and divides by the resulting
	 * w. For matrices built by the set methods w stays 1, and a w of zero yields infinite or NaN
	 * components.
	 */
	public void transformPoint (Vector3 point) {
		float x = (float) point.getX();
		float y = (float) point.getY();
		float z = (float) point.getZ();
		float p_x = x * values[M00] + y * values[M01] + z * values[M02] + values[M03];
		float p_y = x * values[M10] + y * values[M11] + z * values[M12] + values[M13];
		float p_z = x * values[M20] + y * values[M21] + z * values[M22] + values[M23];
		float w = x * values[M30] + y * values[M31] + z * values[M32] + values[M33];
		point.set(p_x / w, p_y / w, p_z / w);
	}

	/**
	 * Each constant gives the index of row-column element M<row><col> as col*4 + row. For example,
	 * M03 = 12 holds the x translation.
	 */
	public static final int M00 = 0;
	public static final int M01 = 4;
	public static final int M02 = 8;
	public static final int M03 = 12;
	public static final int M10 = 1;
	public static final int M11 = 5;
	public static final int M12 = 9;
	public static final int M13 = 13;
	public static final int M20 = 2;
	public static final int M21 = 6;
	public static final int M22 = 10;
	public static final int M23 = 14;
	public static final int M30 = 3;
	public static final int M31 = 7;
	public static final int M32 = 11;
	public static final int M33 = 15;
}
