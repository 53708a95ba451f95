package p.haeg.adnetwork;

import com.appharbr.sdk.engine.AdResult;

/** One ad the SDK watches, as its registries keep it. */
public interface AdInstance {
    void start();

    void pause();

    void stop();

    void destroy();

    Object getAdObject();

    String getAdUnitId();

    AdResult getAdResult();

    AdResult getUnknownAdResult();

    void onAdEvent(Object event);
}
