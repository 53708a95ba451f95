// io.adn.sdk: the Open Measurement service script that native measurement sessions carry, used until a fresher copy
// is downloaded. The OMSDK stand-in (stubs/com/iab/omid/library/voodooio) keeps it without running it.
var OmidServiceScript = {version: "1.5.2"};
