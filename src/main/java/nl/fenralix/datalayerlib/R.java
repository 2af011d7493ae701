package nl.fenralix.datalayerlib;

public final class R {

	public static final class string {
		public static final int app_name = 0x7f09005c;
	}

	public static final class drawable {
		public static final int ic_launcher = 0x7f020128;
	}
}
