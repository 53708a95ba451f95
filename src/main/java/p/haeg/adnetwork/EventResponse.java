package p.haeg.adnetwork;

/** The backend's answer to an event. */
public class EventResponse {
}
