package p.haeg.adnetwork;

/** Sends the impression again once more is known about it (its content, its video). */
public class ImpressionUpdateEvent extends EventPostRequest {
    public ImpressionUpdateEvent(AdMarkup impression) {
        super(impression, EventResponse.class, null);
    }
}
