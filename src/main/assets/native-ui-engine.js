// The page side of the native-UI engine: it keeps each engine's options, posts the engine's
// requests to the app through the injected nativeUIEngineBridge object, and applies what the app
// sends back.
(function () {
  var engines = {};
  var session = String(Date.now());
  var sequence = 0;
  var pending = {};

  function post(engine, request) {
    var token = String(++sequence);
    var key = engine.options.id + ':' + session + ':' + token;
    request.token = request.token || token;
    return new Promise(function (resolve) {
      pending[key] = resolve;
      nativeUIEngineBridge.postMessage(JSON.stringify({ key: key, request: request }));
    });
  }

  nativeUIEngineBridge.onmessage = function (event) {
    var reply = JSON.parse(event.data);
    var resolve = pending[reply.key];
    if (resolve) {
      delete pending[reply.key];
      resolve(reply);
    }
  };

  function placement(engine) {
    var element = document.querySelector(engine.options.projectionSelector);
    if (!element) {
      return null;
    }
    var rect = element.getBoundingClientRect();
    var identity = engine.options.receiveListeners.match;
    return {
      feedId: identity.feedId, sessionId: identity.sessionId, slotKey: identity.slotKey, loadId: identity.loadId,
      generation: engine.generation, sequence: ++sequence, visible: rect.width > 0 && rect.height > 0,
      x: rect.left, y: rect.top, width: rect.width, height: rect.height, viewportWidth: window.innerWidth
    };
  }

  function update(engine) {
    var ids = engine.options.receiveListeners.update;
    var place = placement(engine);
    if (place && !engine.hidden) {
      post(engine, { action: 'prepare', ids: ['view'], viewportWidth: window.innerWidth, revision: sequence, placement: place })
        .then(function () { ids.forEach(function (name) { window.dispatchEvent(new CustomEvent(name, { detail: place })); }); });
    }
  }

  globalThis.WebViewNativeUIEngineRuntime = {
    start: function (options) {
      var engine = { options: options, generation: 0, hidden: false };
      engines[options.id] = engine;
      window.addEventListener('scroll', function () { update(engine); }, { passive: true });
      window.addEventListener('resize', function () { update(engine); });
      return post(engine, { action: 'connect' }).then(function () { update(engine); });
    },
    stop: function (id) {
      delete engines[id];
    },
    hide: function (id) {
      var engine = engines[id];
      if (!engine) {
        return false;
      }
      engine.hidden = true;
      engine.generation++;
      return true;
    },
    receive: function (id, key, payload, error) {
      var engine = engines[id];
      if (!engine) {
        return;
      }
      if (payload && typeof payload.active === 'boolean') {
        engine.touching = payload.active;
      }
      if (error) {
        console.warn('native UI', key, error);
      }
    }
  };
})();
