// Stand-in for BidMachine's rendering configuration: phases, each with the ads (name, markup) it renders.
package io.bidmachine.protobuf.rendering;

import java.util.List;

public class Rendering {
    /** An ad of a phase: its renderer's name and its markup. */
    public static class Ad {
        private final String name;
        private final String source;

        public Ad(String name, String source) {
            this.name = name;
            this.source = source;
        }

        public String getName() {
            return name;
        }

        public String getSource() {
            return source;
        }
    }

    /** A rendering phase. */
    public static class Phase {
        private final List<Ad> ads;

        public Phase(List<Ad> ads) {
            this.ads = ads;
        }

        public List<Ad> getAdsList() {
            return ads;
        }
    }

    private final List<Phase> phases;

    public Rendering(List<Phase> phases) {
        this.phases = phases;
    }

    public List<Phase> getPhasesList() {
        return phases;
    }
}
