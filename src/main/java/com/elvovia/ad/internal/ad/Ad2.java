package com.elvovia.ad.internal.ad;

// An ad of a bid response; a_2 is the model that the ad parser fills.
public interface Ad2 {
}
