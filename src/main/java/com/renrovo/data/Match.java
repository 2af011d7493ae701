/*
 * Serializable match record of home and away names and scores, a winner, a separator and a set of
 * images. Every string field starts as "" and Images starts as an empty array. The shared empty
 * instance keeps these defaults.
 */
package com.renrovo.data;

import com.renrovo.diva.tdmf.Image;

import java.io.Serializable;

public class Match implements Serializable {

	public static final Match empty = new Match();
	
	private static final long serialVersionUID = 6963293169292040072L;
	public String HomeName = "";
	public String HomeScore = "";
	public String Winner = "";
	public String Separator = "";
	public String AwayName = "";
	public String AwayScore = "";
	/**
	 * Starts as an empty array, so imageFor has nothing to loop over until images are set.
	 */
	public Image[] Images = new Image[0];
	
	/**
	 * Scans Images in order and returns the first image whose Name and Size both match. If none
	 * match, including when the array is empty, it returns Image.empty rather than null.
	 */
	public com.renrovo.diva.tdmf.Image imageFor(String name, String size){
		for(Image image:Images)
			if(image.Name.equals(name) && image.Size.equals(size))
				return image;
		return Image.empty;
	}
}
