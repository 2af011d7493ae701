package com.renrovo.multicam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The playground file (JSON): the cameras with their position on the field (X, Y from 0 to 1)
 * and the image sets per screen target.
 */
public class MulticamPlaygroundCamerasEntry {
	public static final MulticamPlaygroundCamerasEntry Empty = new MulticamPlaygroundCamerasEntry();
	public static final MulticamPlaygroundCamerasEntry Invalid = new MulticamPlaygroundCamerasEntry();

	public List<Camera> Cameras = new ArrayList<Camera>();
	public AssetsList AssetsList = new AssetsList();

	public static class Camera {
		public String Id = "";
		public String AssetKey = "";
		public float X;
		public float Y;
		// set by the view model
		public String state = "";
		public boolean current;
		public String assetActive = "";
		public String assetInactive = "";
		public String assetSelect = "";
		public String assetLightbeam = "";
	}

	public static class AssetsList {
		public List<Asset> Assets = new ArrayList<Asset>();
	}

	/** Images by key ("Bg", "Default_Active", "<AssetKey>_Select", …) for one screen size. */
	public static class Asset {
		public String Target = "";
		public int Targetwidth;
		public int Targetheight;
		public int Width;
		public int Height;
		public Map<String, String> Images = new HashMap<String, String>();
	}
}
