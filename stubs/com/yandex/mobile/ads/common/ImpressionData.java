// Stand-in for Yandex's impression data.
package com.yandex.mobile.ads.common;

public interface ImpressionData {
    String getRawData();
}
