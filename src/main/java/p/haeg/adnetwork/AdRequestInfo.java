package p.haeg.adnetwork;

/** The backend's answer to an impression or view-time request. */
public class AdRequestInfo {
}
