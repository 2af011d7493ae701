package com.renrovo.chromecastbutton;

public final class R {

  public final static class raw {

    public final static int empty = 2131230720;
  }
}
