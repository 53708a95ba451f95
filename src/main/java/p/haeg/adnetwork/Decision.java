package p.haeg.adnetwork;

/** What a matched detection rule asks for: nothing, a silent block, a block that is reported, or a report only. */
public enum Decision {
    NONE,
    BLOCK_ONLY,
    BLOCK_AND_SEND,
    REPORT_AND_SEND
}
