package com.belrorix.adkit.config

/** The dismiss delay of the publisher's settings; nothing in the kit sets or reads a value of it. */
class DismissDelayTweakData
