/*
 * Contract for matching feed items against configured associations and returning the merged list.
 */
package com.renrovo.multicam;

import java.util.ArrayList;
import java.util.List;

public interface IMulticamIdentifierProvider {
    ArrayList<MulticamAssociation> mergeMulticamVideo(List<VideoMrss.Item> list, List<MulticamAssociation> associations);
}
