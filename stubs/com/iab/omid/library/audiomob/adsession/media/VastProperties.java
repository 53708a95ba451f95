// Stand-in for the OM SDK's VAST properties (the measurement service is not rebuilt here); the host creates them.
package com.iab.omid.library.audiomob.adsession.media;

public class VastProperties {
}
