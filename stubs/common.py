"""Shared part of the local stand-in for the shops' web sites and the app's backend, which can't be
had here (see server.py): the catalogue from data/catalogue.json and the list logic (search, brand
filter, price range, sorting, paging) that every shop's pages are computed from."""
import html, json, os, re
from urllib.parse import urlencode

DATA = os.path.join(os.path.dirname(os.path.abspath(__file__)), 'data')
with open(os.path.join(DATA, 'catalogue.json'), encoding='utf-8') as _f:
    _cat = json.load(_f)
TOPS = _cat['categories']
CATS = {}                                   # id -> category; a sub-category has 'parent'
for _t in TOPS:
    CATS[_t['id']] = _t
    for _s in _t['subs']:
        _s['parent'] = _t
        CATS[_s['id']] = _s
PRODUCTS = _cat['products']
BY_ID = {p['id']: p for p in PRODUCTS}
SORTS = [('relevantie', 'Relevantie'), ('prijs-laag', 'Prijs laag-hoog'), ('prijs-hoog', 'Prijs hoog-laag'),
         ('naam', 'Naam A-Z'), ('waardering', 'Waardering')]
SORTKEY = {'prijs-laag': (lambda p: p['price'], False), 'prijs-hoog': (lambda p: p['price'], True),
           'naam': (lambda p: name(p).lower(), False), 'waardering': (lambda p: p['rating'], True)}
PER_PAGE = 4
NOT_FOUND = (404, 'text/plain', b'not found')
esc = html.escape

STATES = {}                                 # shop -> state posted to its serverState.php (server_state)


def server_state(h, shop, body):
    """What /backend/<shop>/serverState.php answers: the shop's entry in data/state.json, else its
    "default". A POST of {"state", "message"} makes the shop answer that instead (so a test can take a
    shop down or close it); a POST without a body drops it again."""
    if h.command == 'POST':
        if body:
            STATES[shop] = json.loads(body)
        else:
            STATES.pop(shop, None)
    if shop in STATES:
        return STATES[shop]
    with open(os.path.join(DATA, 'state.json'), encoding='utf-8') as f:
        st = json.load(f)
    return st.get(shop, st['default'])


def name(p):
    return p['brand'] + ' ' + p['title']


def slug(s):
    return re.sub(r'[^a-z0-9]+', '-', s.lower()).strip('-')


def top(c):
    return c.get('parent', c)


def in_cat(c):
    return [p for p in PRODUCTS if p['cat'] == c['id'] or CATS[p['cat']]['parent'] is c]


def search(term):
    """Products whose brand, title or category names hold every word of the term, or whose EAN it is
    (a scanned code), as the shops' and the Open API's searches find them."""
    words = term.lower().split()
    def hay(p):
        c = CATS[p['cat']]
        return ' '.join((name(p), c['name'], c['parent']['name'])).lower()
    return [p for p in PRODUCTS if all(w in hay(p) for w in words) or p['ean'] == term.strip()]


def by_ean(ean):
    return next((p for p in PRODUCTS if p['ean'] == ean), None)


def eur(x):
    """Dutch shop notation: 1.299,- or 12,99."""
    s = f'{x:,.2f}'.replace(',', ' ').replace('.', ',').replace(' ', '.')
    return s[:-3] + ',-' if s.endswith(',00') else s


def base(h):
    return 'http://' + h.headers.get('Host', 'localhost')


def imgs(p, pre=''):
    """Image URLs of a product; pre is '' for host-relative paths or the base URL."""
    return [f'{pre}/img/{p["id"]}-{i}.png' for i in range(1, p['images'] + 1)]


def link(path, q, kw):
    """path with the query q changed by the dict kw (None removes a key)."""
    d = dict(q)
    for k, v in kw.items():
        if v is None:
            d.pop(k, None)
        else:
            d[k] = v
    return path + ('?' + urlencode(d) if d else '')


def listing(items, q, page, sort, brand=None, lo=None, hi=None, scale=1):
    """One list page of items as the query q asks: brand filter, price range (query values / scale
    euros), sort and page. Gives the page's items and what the page shows about the whole list."""
    brands = sorted({p['brand'] for p in items})
    if brand and q.get(brand):
        items = [p for p in items if p['brand'] == q[brand]]
    prices = [p['price'] for p in items]
    rng = (max(1, int(min(prices))), int(max(prices)) + 1) if prices else None

    def num(k):
        try:
            return float(q[k]) / scale
        except (KeyError, TypeError, ValueError):
            return None
    a, b = num(lo), num(hi)
    items = [p for p in items if (a is None or p['price'] >= a) and (b is None or p['price'] <= b)]
    k = SORTKEY.get(q.get(sort))
    if k:
        items = sorted(items, key=k[0], reverse=k[1])
    try:
        n = max(1, int(q.get(page) or 1))
    except ValueError:
        n = 1
    return dict(items=items[(n - 1) * PER_PAGE:n * PER_PAGE], page=n, more=n * PER_PAGE < len(items),
                brands=brands, range=rng, sort=q.get(sort, 'relevantie'))


def page(title, *body):
    """A whole HTML page as a handler answer. Lines are joined without newlines, since one
    diagnostic joins the lines it reads."""
    s = f'<!DOCTYPE html><html><head><meta charset="utf-8"><title>{esc(title)}</title></head><body>{"".join(body)}</body></html>'
    return 200, 'text/html; charset=utf-8', s.encode()


def options(path, q, param, sel, attr='value', reset=''):
    """<option>s of the sort orders; attr 'value' holds the key, 'data-url' the link."""
    return ''.join(f'<option {attr}="{esc(k if attr == "value" else link(path, q, {param: k, reset: None}))}"'
                   f'{" selected=selected" if k == sel else ""}>{n}</option>' for k, n in SORTS)
