package br.com.evverel.ventura;

public final class BuildConfig {
    public static final String APPLICATION_ID = "br.com.evverel.ventura";
    public static final String BUILD_TYPE = "release";
    public static final String CONTENT_PROVIDER_AUTHORITY = "br.com.evverel.ventura.stickercontentprovider";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 45;
    public static final String VERSION_NAME = "2.4.7";
}
