/*
 * Immutable command value: each static factory fixes the name to one of the five constants and
 * fills only the fields that command uses, leaving the others as empty strings rather than null.
 */
package com.renrovo.overlays.data;

public class HtmlCommand {
  public final static  String  Nav    = "Nav";
  public final static  String  Nav2   = "Nav2";
  public final static  String  Close  = "Close";
  public final static  String  CloseAll  = "CloseAll";
  public final static  String  Link   = "Link";

  public final String name;
  public final String location;
  public final String animation;
  public final String trackId;

  public static HtmlCommand nav(String trackId) {
    return new HtmlCommand(Nav, trackId, "", "");
  }

  public static HtmlCommand nav2(String trackId, String location, String animation) {
    return new HtmlCommand(Nav2, trackId, location, animation);
  }

  public static HtmlCommand close() {
    return new HtmlCommand(Close, "", "", "");
  }

  public static HtmlCommand closeAll() {
    return new HtmlCommand(CloseAll, "", "", "");
  }

  public static HtmlCommand link(String location) {
    return new HtmlCommand(Link, "", location, "");
  }

  /**
   * The parameters run name, trackId, location, animation, which is not the field order, and every
   * factory passes them in this order.
   */
  private HtmlCommand(String name, String trackId, String location, String animation) {
    this.name = name;
    this.location = location;
    this.animation = animation;
    this.trackId = trackId;
  }
}
