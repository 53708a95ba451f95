package p.haeg.adnetwork;

/** The backend's answer to an ad report. */
public class ReportResponse {
}
