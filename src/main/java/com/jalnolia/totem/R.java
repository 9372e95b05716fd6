package com.jalnolia.totem;

public final class R {
  private R() {
  }

  public static final class color {
    public static int ic_launcher_background = 0x7f040004;

    private color() {
    }
  }

  public static final class drawable {
    public static int ic_launcher_foreground = 0x7f060007;

    public static int siga_logo = 0x7f060015;

    private drawable() {
    }
  }

  public static final class font {
    public static int montserrat_bold = 0x7f070000;

    public static int montserrat_medium = 0x7f070001;

    public static int montserrat_regular = 0x7f070002;

    public static int montserrat_semibold = 0x7f070003;

    public static int opensans_bold = 0x7f070004;

    public static int opensans_medium = 0x7f070005;

    public static int opensans_regular = 0x7f070006;

    public static int opensans_semibold = 0x7f070007;

    private font() {
    }
  }

  public static final class mipmap {
    public static int ic_launcher = 0x7f0b0000;

    public static int ic_launcher_round = 0x7f0b0001;

    private mipmap() {
    }
  }

  public static final class string {
    public static int app_name = 0x7f0c0001;

    private string() {
    }
  }

  public static final class style {
    public static int Theme_SigaTotem = 0x7f0d000a;

    private style() {
    }
  }
}
