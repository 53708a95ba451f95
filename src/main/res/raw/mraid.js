// The MRAID 2.0 bridge of the Wave SDK's ad WebView. The creative calls `mraid`; its requests reach
// the SDK as mraid://<method>?<params> navigations, and the SDK sets the container's state through
// `mraidbridge`.
(function () {
  var state = 'loading', placementType = 'interstitial', viewable = false;
  var supported = {};
  var listeners = {};
  var screenSize = { width: 0, height: 0 }, maxSize = { width: 0, height: 0 };
  var defaultPosition = { x: 0, y: 0, width: 0, height: 0 }, currentPosition = { x: 0, y: 0, width: 0, height: 0 };
  var expandProperties = { width: 0, height: 0, useCustomClose: false, isModal: true };
  var orientationProperties = { allowOrientationChange: true, forceOrientation: 'none' };
  var resizeProperties = {};

  function fire(event) {
    var args = Array.prototype.slice.call(arguments, 1);
    (listeners[event] || []).slice().forEach(function (listener) { listener.apply(null, args); });
  }

  function call(method, params) {
    var query = Object.keys(params || {}).map(function (key) {
      return encodeURIComponent(key) + '=' + encodeURIComponent(params[key]);
    }).join('&');
    window.location.href = 'mraid://' + method + (query ? '?' + query : '');
  }

  function copy(value) { return JSON.parse(JSON.stringify(value)); }

  window.mraid = {
    getVersion: function () { return '2.0'; },
    addEventListener: function (event, listener) { (listeners[event] = listeners[event] || []).push(listener); },
    removeEventListener: function (event, listener) {
      listeners[event] = listener ? (listeners[event] || []).filter(function (l) { return l !== listener; }) : [];
    },
    getState: function () { return state; },
    getPlacementType: function () { return placementType; },
    isViewable: function () { return viewable; },
    supports: function (feature) { return supported[feature] === true; },
    getScreenSize: function () { return copy(screenSize); },
    getMaxSize: function () { return copy(maxSize); },
    getDefaultPosition: function () { return copy(defaultPosition); },
    getCurrentPosition: function () { return copy(currentPosition); },
    getExpandProperties: function () { return copy(expandProperties); },
    setExpandProperties: function (properties) { expandProperties = properties; },
    getOrientationProperties: function () { return copy(orientationProperties); },
    setOrientationProperties: function (properties) { orientationProperties = properties; call('setOrientationProperties', properties); },
    getResizeProperties: function () { return copy(resizeProperties); },
    setResizeProperties: function (properties) { resizeProperties = properties; },
    useCustomClose: function (custom) { expandProperties.useCustomClose = custom; },
    open: function (url) { call('open', { url: url }); },
    close: function () { call('close'); },
    expand: function (url) { call('expand', url ? { url: url } : null); },
    resize: function () { call('resize'); },
    playVideo: function (url) { call('playVideo', { url: url }); },
    storePicture: function (url) { call('storePicture', { url: url }); }
  };

  window.mraidbridge = {
    setPlacementType: function (type) { placementType = type; },
    setState: function (newState) { state = newState; fire('stateChange', state); },
    setIsViewable: function (isViewable) {
      if (viewable !== isViewable) { viewable = isViewable; fire('viewableChange', viewable); }
    },
    setSupports: function (sms, tel, calendar, storePicture, inlineVideo) {
      supported = { sms: sms, tel: tel, calendar: calendar, storePicture: storePicture, inlineVideo: inlineVideo };
    },
    setScreenSize: function (width, height) { screenSize = { width: width, height: height }; },
    setMaxSize: function (width, height) { maxSize = { width: width, height: height }; },
    setDefaultPosition: function (x, y, width, height) { defaultPosition = { x: x, y: y, width: width, height: height }; },
    setCurrentPosition: function (x, y, width, height) {
      currentPosition = { x: x, y: y, width: width, height: height };
      fire('sizeChange', width, height);
    },
    nativeCallComplete: function (method) { fire('nativeCallComplete', method); },
    notifyReady: function () { fire('ready'); }
  };
})();
