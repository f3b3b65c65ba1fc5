"""Local stand-in for the five scraped shops' web sites (Coolblue, Conrad, Zalando, Wehkamp,
EuroFlorist), the app's own backend and the scan service, which can't be had here.

    python3 stubs/server.py [--port N]        (default 80, on 127.0.0.1; serves until killed)

Every page is computed per request from data/catalogue.json. The scrapers rebuild URLs without the
port, so everything lives on one host with a path prefix; the first path segment picks the handler
in ROUTES (a second segment too, e.g. 'backend/bol'). A handler is fn(handler, path, query dict,
body bytes) -> (status, content type, bytes). Optional modules listed in OPTIONAL are loaded when
present and add their own ROUTES.

    /<shop>/...                      shop pages (coolblue.py, conrad.py, zalando.py, wehkamp.py, euroflorist.py)
    /backend/<shop>/mto.php          the shop's rules (data/mto/<shop>.json) with its URLs on this host
    /backend/<shop>/campaigns.php    {"notifications": [...]} from data/campaigns.json (model/Notification)
    /backend/<shop>/serverState.php  {"state", "message"} from data/state.json ("default" or the shop); a POST sets it
    /backend/<shop>/log.php          records its query; GET /backend/log lists what was recorded
    /scan/.../ean2product.json?ean=  ["<brand> <title>"] of the product with that EAN, or []
    /img/<anything>                  a solid PNG whose colour comes from the path
    /ping                            "ok"
Asked as an HTTP proxy for a shop's real host (e.g. GET http://www.wehkamp.nl/Winkelen/...), it
answers with that shop's page here, as if the path had the shop's prefix.
"""
import argparse, hashlib, importlib, json, os, re, struct, sys, threading, traceback, zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, urlsplit

sys.dont_write_bytecode = True     # no __pycache__ in the tree
sys.path.insert(0, os.path.dirname(os.path.abspath(__file__)))
from common import DATA, NOT_FOUND, base, by_ean, name, server_state

SHOPS = {n: importlib.import_module(n) for n in ('coolblue', 'conrad', 'zalando', 'wehkamp', 'euroflorist')}
OPTIONAL = ('openapi',)
LOG, LOCK = [], threading.Lock()
SHOP_URL = re.compile(r'https?://(?:[a-z0-9-]+\.)*(coolblue|conrad|zalando|wehkamp|euroflorist)\.nl')


def as_json(o):
    return 200, 'application/json; charset=utf-8', json.dumps(o, ensure_ascii=False).encode()


def data(file, b=None):
    with open(os.path.join(DATA, file), encoding='utf-8') as f:
        s = f.read()
    return json.loads(s.replace('"/', f'"{b}/') if b else s)


def mto(shop, b):
    """The shop's default rules with every shop URL (and Wehkamp's image CDN, Conrad's image
    prefix) on this host, Zalando's shops on the catalogue and test inputs of pages here.
    data/mto/euroflorist.json has the ')' that the sorting rule of EuroFloristMTOGenerator lacks."""
    with open(os.path.join(DATA, 'mto', shop + '.json'), encoding='utf-8') as f:
        s = f.read()
    s = s.replace('"https://www.conrad.nl%s"', f'"{b}%s"').replace('http://i1.adis.ws/i/wehkamp/', b + '/img/wehkamp/')
    d = json.loads(SHOP_URL.sub(lambda m: f'{b}/{m.group(1)}', s))
    mod = SHOPS[shop]
    d['testInput'] = [{'type': t, 'inputUrl': b + u} for t, u in mod.tests()]
    if hasattr(mod, 'fix_mto'):
        mod.fix_mto(d, b)
    # All DAOs but Wehkamp's unquote the answer and undo Java escapes before Gson, so they get the
    # rules as one quoted, escaped string; Wehkamp's reads the JSON as it is.
    body = json.dumps(d)
    return 200, 'application/json; charset=utf-8', (body if shop == 'wehkamp' else json.dumps(body)).encode()


def backend(h, path, q, body):
    parts = path.strip('/').split('/')
    if parts[1:] == ['log']:
        with LOCK:
            return as_json(LOG)
    if len(parts) != 3 or parts[1] not in SHOPS:
        return NOT_FOUND
    shop, file, b = parts[1], parts[2], base(h)
    if file == 'mto.php':
        return mto(shop, b)
    if file == 'campaigns.php':     # paths in the data ("/...") become URLs on this host
        return as_json({'notifications': data('campaigns.json', b).get(shop, [])})
    if file == 'serverState.php':
        return as_json(server_state(h, shop, body))
    if file == 'log.php':
        with LOCK:
            LOG.append(dict({k: v for k, v in q.items() if k != 'deWinkel-security'}, shop=shop))
        return 200, 'text/plain', b'ok'
    return NOT_FOUND


def scan(h, path, q, body):
    if not path.endswith('/ean2product.json'):
        return NOT_FOUND
    p = by_ean(q.get('ean', ''))
    return as_json([name(p)] if p else [])


def img(h, path, q, body):
    r, g, b = hashlib.md5(path.encode()).digest()[:3]
    w = 64
    def chunk(t, d):
        return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d))
    png = (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, w, 8, 2, 0, 0, 0))
           + chunk(b'IDAT', zlib.compress((b'\0' + bytes((r, g, b)) * w) * w)) + chunk(b'IEND', b''))
    return 200, 'image/png', png


ROUTES = {n: m.handle for n, m in SHOPS.items()}
ROUTES.update(backend=backend, scan=scan, img=img, ping=lambda *a: (200, 'text/plain', b'ok'))
for n in OPTIONAL:
    try:
        ROUTES.update(importlib.import_module(n).ROUTES)
    except ModuleNotFoundError as e:
        if e.name != n:
            raise


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        self.answer(b'')

    def do_POST(self):
        self.answer(self.rfile.read(int(self.headers.get('Content-Length') or 0)))

    def answer(self, body):
        u = urlsplit(self.path)
        path = re.sub('/+', '/', u.path)
        m = SHOP_URL.match(self.path)   # asked as a proxy for a real shop host: that shop's pages here
        if m and not path.startswith(f'/{m.group(1)}/'):
            path = f'/{m.group(1)}{path}'
        segs = path.strip('/').split('/')
        fn = ROUTES.get('/'.join(segs[:2])) or ROUTES.get(segs[0])
        try:
            status, ctype, out = fn(self, path, dict(parse_qsl(u.query, keep_blank_values=True)), body) if fn else NOT_FOUND
        except Exception:
            status, ctype, out = 500, 'text/plain', traceback.format_exc().encode()
        self.send_response(status)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(out)))
        self.end_headers()
        self.wfile.write(out)

    def log_message(self, *args):
        pass


if __name__ == '__main__':
    ap = argparse.ArgumentParser(description='Local stand-in for the shops and the backend.')
    ap.add_argument('--port', type=int, default=80)
    ThreadingHTTPServer(('127.0.0.1', ap.parse_args().port), Handler).serve_forever()
