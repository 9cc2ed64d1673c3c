/*
 * Video review states whose toString gives a display label. Only PreviewByPsychic's label differs
 * from its constant name, so valueOf on that label throws.
 */
package com.valralin.psychicapp.utils;

public enum PsychicVideoStatusEnum {
    Approved {
        public String toString() {
            return "Approved";
        }
    },
    Declined {
        @Override
        public String toString() {
            return "Declined";
        }
    },
    UnReviewed {
        @Override
        public String toString() {
            return "UnReviewed";
        }
    },
    PreviewByPsychic {
        public String toString() {
            return "Preview by Psychic";
        }
    }
}
