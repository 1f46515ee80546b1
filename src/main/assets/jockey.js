// The page side of the app's Jockey bridge: the app calls Jockey.trigger(type, id, payload);
// the page sends an event by loading jockey://type/id?payload.
var Jockey = {
  handlers: {}, id: 0,
  on: function (type, fn) { (this.handlers[type] = this.handlers[type] || []).push(fn); },
  trigger: function (type, id, payload) { (this.handlers[type] || []).forEach(function (fn) { fn(payload); }); },
  send: function (type, payload) {
    location.href = 'jockey://' + type + '/' + (++this.id) + '?' + encodeURIComponent(JSON.stringify(payload || {}));
  }
};
function text(id, value) { document.getElementById(id).textContent = value == null ? '' : value; }
