// io.adn.sdk: the MRAID script of an ad page (mraid.js). The page calls window.mraid; native commands leave through
// mraid://<command>?<parameters> navigations, and the SDK (MraidBridgeImpl) answers through window.mraidbridge.
(function () {
  var state = "loading", placementType = "interstitial", viewable = false, supports = {};
  var screenSize = {width: 0, height: 0}, maxSize = {width: 0, height: 0};
  var defaultPosition = {x: 0, y: 0, width: 0, height: 0}, currentPosition = {x: 0, y: 0, width: 0, height: 0};
  var orientationProperties = {allowOrientationChange: true, forceOrientation: "none"};
  var listeners = {};

  function fire(event, args) {
    (listeners[event] || []).slice().forEach(function (listener) { listener.apply(null, args || []); });
  }

  function command(name, params) {
    var query = Object.keys(params || {}).map(function (key) {
      return encodeURIComponent(key) + "=" + encodeURIComponent(params[key]);
    }).join("&");
    window.location = "mraid://" + name + (query ? "?" + query : "");
  }

  window.mraid = {
    getVersion: function () { return "3.0"; },
    getState: function () { return state; },
    getPlacementType: function () { return placementType; },
    isViewable: function () { return viewable; },
    supports: function (feature) { return supports[feature] === true; },
    getScreenSize: function () { return screenSize; },
    getMaxSize: function () { return maxSize; },
    getDefaultPosition: function () { return defaultPosition; },
    getCurrentPosition: function () { return currentPosition; },
    getOrientationProperties: function () { return orientationProperties; },
    addEventListener: function (event, listener) { (listeners[event] = listeners[event] || []).push(listener); },
    removeEventListener: function (event, listener) {
      listeners[event] = (listeners[event] || []).filter(function (l) { return listener && l !== listener; });
    },
    open: function (url) { command("open", {url: url}); },
    close: function () { command("close"); },
    expand: function (url) { command("expand", url ? {url: url} : {}); },
    resize: function () { fire("error", ["resize is not supported", "resize"]); },
    playVideo: function (uri) { command("playVideo", {uri: uri}); },
    useCustomClose: function () {},
    setOrientationProperties: function (properties) {
      orientationProperties = properties;
      command("setOrientationProperties", {allowOrientationChange: properties.allowOrientationChange, forceOrientation: properties.forceOrientation});
    }
  };

  window.mraidbridge = {
    setIsViewable: function (value) { if (viewable !== value) { viewable = value; fire("viewableChange", [value]); } },
    setScreenSize: function (width, height) { screenSize = {width: width, height: height}; },
    setMaxSize: function (width, height) { maxSize = {width: width, height: height}; },
    setDefaultPosition: function (x, y, width, height) { defaultPosition = {x: x, y: y, width: width, height: height}; },
    setCurrentPosition: function (x, y, width, height) {
      currentPosition = {x: x, y: y, width: width, height: height};
      fire("sizeChange", [width, height]);
    },
    setPlacementType: function (value) { placementType = value; },
    setSupports: function (sms, tel, calendar, storePicture, inlineVideo) {
      supports = {sms: sms, tel: tel, calendar: calendar, storePicture: storePicture, inlineVideo: inlineVideo};
    },
    setState: function (value) { if (state !== value) { state = value; fire("stateChange", [value]); } },
    notifyReady: function () { fire("ready"); },
    notifyError: function (message, action) { fire("error", [message, action]); },
    nativeCallComplete: function (command) {}
  };
})();
