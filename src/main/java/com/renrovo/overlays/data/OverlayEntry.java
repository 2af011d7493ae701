/*
 * Plain mutable holder for one overlay's identifiers, text fields and PNG entry list; on a new
 * instance every string is empty and the list is empty, so none of these fields starts null.
 */
package com.renrovo.overlays.data;

import java.util.ArrayList;
import java.util.List;

/** An overlay file (OD element) with its PNG overlays. */
public class OverlayEntry {
	/**
	 * Empty and Invalid carry identical default values, so only a reference comparison tells them
	 * apart.
	 */
	public static final OverlayEntry Empty = new OverlayEntry();
	public static final OverlayEntry Invalid = new OverlayEntry();

	public String MsgID = "";
	public String VideoID = "";
	public String TrackID = "";
	public String Title = "";
	public String Culture = "";
	public String HTMLUri = "";
	public String DataBlob = "";
	public final List<PngEntry> PngEntries = new ArrayList<PngEntry>();

	public static class PngEntry {
		public String Alignment = "";
		public String Target = "";
		public String AlignmentBase = "";
		public int TargetWidth;
		public int TargetHeight;
		public int Width;
		public int Height;
		public String PNGUri = "";
		public String HARXMLUri = "";
		public String HTMLUri = "";
	}
}
