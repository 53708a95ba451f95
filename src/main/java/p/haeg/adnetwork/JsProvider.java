package p.haeg.adnetwork;

import java.util.List;

/** A feature that listens to an ad's events: it fills its subscriptions, which the feature manager registers. */
public interface JsProvider {
    void fillEventsData();

    List<EventSubscription<?>> getEventsData();
}
