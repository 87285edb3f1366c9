/*
 * In-memory stream over a response body that also carries a success flag and a cookie header
 * value. It keeps its own reference to the byte array so the raw bytes, a leading slice of up to
 * 2048 bytes and a digit string of them can be read without consuming the stream.
 */
package com.calretec.android.network;

import java.io.ByteArrayInputStream;

public class SpByteArrayInputStream extends ByteArrayInputStream implements SpInputStreamMarkerInterface {

	/**
	 * Same array passed to super; it hides the inherited protected buf field of the same name.
	 */
	private byte[] buf = null;
	/**
	 * False until setIsSuccess is called; the stream itself never sets it.
	 */
	private boolean isSuccess;
	private String headerCookie = null;

	public SpByteArrayInputStream(byte[] buf, String headerCookie) {
		super(buf);
		this.headerCookie = headerCookie;
		this.buf = buf;
	}

	public boolean isSuccess() {
		return isSuccess;
	}

	public void setIsSuccess(boolean flag) {
		isSuccess = flag;
	}

	public String getHeaderCookie() {
		return headerCookie;
	}

	public void setHeaderCookie(String headerCookie) {
		this.headerCookie = headerCookie;
	}

	public byte[] get2048Buffer() {
		// Length is capped at 2048: a 5000-byte body gives 2048 bytes, and a 100-byte body gives
		// all 100.
		int len = (buf.length > 2048) ? 2048 : buf.length;
		byte[] tempBuff = new byte[len];

		for (int i = 0; i < len; i++) {
			tempBuff[i] = buf[i];
		}
		return tempBuff;
	}

	public byte[] getBuffer() {
		return buf;
	}

	@Override
	public String toString() {
		// Appends each byte as a signed decimal with no separator, so {1, -2, 30} becomes "1-230".
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < buf.length; i++){
			builder.append(buf[i]);
		}
		return builder.toString();
	}

}
