// Stand-in for the AnyThink ad SDK (com.anythink, not served): download events of a splash ad; none happen here.
package com.anythink.splashad.api;

public interface ATSplashAdDownloadListener {
}
