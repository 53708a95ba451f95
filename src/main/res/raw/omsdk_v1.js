// Stand-in for the OM SDK's service script (Open Measurement; not rebuilt here). Injected into an
// ad's HTML, it gives the page the bridge that the measurement session publishes its events to,
// and keeps those events in order.
(function () {
  var events = [];
  window.omidBridge = {
    init: function (config) { events.push({ type: 'init', data: config }); },
    publishEvent: function (type, data) { events.push({ type: type, data: data }); },
    getEvents: function () { return events.slice(); }
  };
})();
