/*
 * Stand-in for org.eclipse.swt.dnd.NDTextTransfer, a text transfer of the SWT the code was built with that
 * today's SWT no longer holds. Shipped as a fragment of org.eclipse.swt. Only the members the code calls:
 * it carries a String as UTF-8 under its own clipboard type.
 */
package org.eclipse.swt.dnd;

import java.nio.charset.StandardCharsets;

public class NDTextTransfer extends ByteArrayTransfer {

	private static final String TYPE_NAME = "NDTextTransfer"; //$NON-NLS-1$

	private static final int TYPE_ID = registerType(TYPE_NAME);

	private static final NDTextTransfer INSTANCE = new NDTextTransfer();

	private NDTextTransfer() {
	}

	public static NDTextTransfer getInstance() {
		return INSTANCE;
	}

	@Override
	public void javaToNative(Object object, TransferData transferData) {
		if (object instanceof String && isSupportedType(transferData)) {
			super.javaToNative(((String) object).getBytes(StandardCharsets.UTF_8), transferData);
		}
	}

	@Override
	public Object nativeToJava(TransferData transferData) {
		byte[] bytes = (byte[]) super.nativeToJava(transferData);
		return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
	}

	@Override
	protected String[] getTypeNames() {
		return new String[] { TYPE_NAME };
	}

	@Override
	protected int[] getTypeIds() {
		return new int[] { TYPE_ID };
	}
}
