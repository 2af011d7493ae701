package com.renrovo.multicam;

import com.renrovo.diva.common.Iterables;
import com.renrovo.diva.reactive.Predicate;

/**
 * Picks, among the assets whose Target matches, the largest one that still fits inside the
 * display.
 */
public class MulticamResolver {
	/**
	 * Restituisce l'asset migliore (nei limiti del possibile) tenendo conto
	 * delle dimensioni dello schermo del dispositivo
	 * 
	 * @param obj target playground
	 * @param pngEntryTarget target degli asset da considerare
	 * @return asset migliore tenendo conto delle dimensioni del display
	 */
	public MulticamPlaygroundCamerasEntry.Asset bestEntry(MulticamPlaygroundCamerasEntry obj, final String pngEntryTarget, int displayWidth, int displayHeight) {
		// An empty Asset is returned instead of null, so callers can always read its fields.
		if (obj == null || obj.Cameras == null || obj.AssetsList == null || obj.AssetsList.Assets == null) {
			return new MulticamPlaygroundCamerasEntry.Asset();
		}

		MulticamPlaygroundCamerasEntry.Asset best = null;
		int bestWidth = 0;
		int bestHeight = 0;

		for (MulticamPlaygroundCamerasEntry.Asset entry :
				Iterables.monoFrom(obj.AssetsList.Assets).where(
					new Predicate<MulticamPlaygroundCamerasEntry.Asset>() {
						@Override public Boolean invoke(MulticamPlaygroundCamerasEntry.Asset obj) {
							// The Target match ignores case.
							return obj.Target.equalsIgnoreCase(pngEntryTarget);
						}
					}
				)
		) {
			// Both sides must fit the display, and both must be strictly larger than the current
			// best. On a 1080x1920 display, 720x1280 replaces 480x800, but 1440x900 is skipped
			// because its width does not fit.
			if (		displayWidth >= entry.Targetwidth &&
					entry.Targetwidth > bestWidth &&
					displayHeight >= entry.Targetheight &&
					entry.Targetheight > bestHeight) {
				best = entry;
				bestWidth = entry.Targetwidth;
				bestHeight = entry.Targetheight;
			}
		}

		// Callers check Target on this fallback to tell that no asset fits.
		if (best == null) {
			best = new MulticamPlaygroundCamerasEntry.Asset();
		}

		return best;
	}
}
