"""Local stand-in for the BOLCOM shop's Open API, its search-suggestion service and the app's bol
backend, which can't be had here (see server.py). Every answer is computed from data/catalogue.json;
sessions, baskets and wish lists are kept in memory. All calls are GETs; answers are JSON.

    /openapi/catalog/search?q=&ids=&sort=&offset=&limit=&dataoutput=&offers=   SearchResults
    /openapi/catalog/lists?ids=&sort=&offset=&limit=&dataoutput=&offers=       ListResults
        q: words of the brands, titles and category names, or an EAN;
        ids: category ids and brand refinement ids; sort: ranking|price|title|date|rating + asc|desc;
        dataoutput: products,categories,refinements (default products); offers: all|cheapest
    /openapi/catalog/products/<id,...>?offers=&includeattributes=&includecategories=   {"products"}
    /openapi/catalog/offers/<id>?offers=                   {"offerData"}
    /openapi/catalog/recommendations/<id>?sort=&limit=&offset=&offers=   {"products"}: same sub-category
    /openapi/catalog/relatedproducts/<id>?type=accessories,product_family
    /openapi/catalog/deals?full=true|false                 {"products"}: discounted, biggest discount first
    /openapi/accounts/sessions | authtoken | login?session=&token= | logout?session= | referrer?session=&siteid=
    /openapi/checkout/baskets[/add?offerid=&quantity= | /edit?itemid=&quantity= | /delete?itemid=]&session=
    /openapi/wishlists[/add?offerid= | /delete?itemid=]&session=     (logged-in sessions only)
    /suggest/extern/qs/OpenSearchJSCB/<callback>/<type>/<term>     <callback>(["term", ["title", ...]])
    /backend/bol/serverState.php | mto.php | campaigns.php | notification.php?document= | log.php
                 | media.php?id= | reviews.php?title=[&view=page]
    /media/<product id>/<n>.wav | trailer-<n>.html       a product's track n (a generated tone of
                 TRACK_SECONDS) and trailer page n, which media.php lists as "song" and "movie"
A product id is 92000000 followed by the catalogue id, zero-padded to 16 digits; an offer id is the
catalogue id followed by 1 (the shop), 2 (a partner) or 3 (second hand). An unknown session answers
401, an unknown product or offer 404.
"""
import io, json, math, os, re, threading, uuid, wave
from urllib.parse import unquote_plus

from common import BY_ID, CATS, DATA, NOT_FOUND, PRODUCTS, TOPS, base, esc, eur, imgs, in_cat, name, search, server_state, slug

BASE_ID = 9200000000000000
BRANDS = sorted({p['brand'] for p in PRODUCTS})
BRAND_ID = {b: str(8001 + i) for i, b in enumerate(BRANDS)}
BRAND_OF = {v: k for k, v in BRAND_ID.items()}
STOCK = {'Op voorraad': '1', 'Morgen in huis': '2', 'Binnen 3 werkdagen': '3'}
SELLERS = {1: {'id': '0', 'displayName': 'evsazo.com', 'sellerType': 'shop', 'sellerRating': {'sellerRating': '-'}},
           2: {'id': '2001', 'displayName': 'Plaza Partner', 'sellerType': 'professional',
               'sellerRating': {'sellerRating': '8.7'}, 'allReviewsCounts': {'totalReviewCount': 120}},
           3: {'id': '2002', 'displayName': 'Tweedehands Winkel', 'sellerType': 'professional',
               'sellerRating': {'sellerRating': '7.9'}, 'allReviewsCounts': {'totalReviewCount': 35}}}
SESSIONS, TOKENS, LOG, LOCK = {}, {}, [], threading.Lock()
UNAUTHORIZED = (401, 'text/plain', b'unknown session')
TRACK_SECONDS, RATE = 3, 8000


def as_json(o):
    return 200, 'application/json; charset=utf-8', json.dumps(o, ensure_ascii=False).encode()


def bid(p):
    return str(BASE_ID + p['id'])


def by_bid(s):
    return BY_ID.get(int(s) - BASE_ID) if str(s).isdigit() else None


def shop_url(p):
    return f'https://www.evsazo.com/nl/p/{slug(name(p))}/{bid(p)}/'


def offers(p):
    """The shop's offer, a partner's at 5% more, and for electronics a second-hand one at 80%."""
    out = [(1, p['price'], 'Nieuw'), (2, round(p['price'] * 1.05, 2), 'Nieuw')]
    if CATS[p['cat']]['parent']['id'] == 1:
        out.append((3, round(p['price'] * 0.8, 2), 'Tweedehands'))
    return [dict({'id': str(p['id'] * 10 + k), 'price': price, 'condition': cond, 'seller': SELLERS[k],
                  'availabilityCode': STOCK.get(p['stock'], '0'), 'availabilityDescription': p['stock'],
                  'comment': '' if k != 3 else 'Licht gebruikt, in originele doos'},
                 **({'listPrice': p['old']} if k == 1 and 'old' in p else {})) for k, price, cond in out]


def offer_data(p, kind):
    all_ = offers(p)
    sel = all_ if kind == 'all' else [min((o for o in all_ if o['condition'] == 'Nieuw'), key=lambda o: o['price'])]
    return {'bolCom': 1, 'professionalSellers': len(all_) - 1, 'nonProfessionalSellers': 0, 'offers': sel}


def product(p, b, q):
    c = CATS[p['cat']]
    d = {'id': bid(p), 'title': p['title'], 'subtitle': p['brand'], 'summary': name(p),
         'shortDescription': p['description'], 'longDescription': p['description'], 'rating': int(p['rating'] * 10),
         'ean': p['ean'], 'gpc': c['slug'], 'urls': [{'key': 'DESKTOP', 'value': shop_url(p)}],
         'images': [{'key': str(i + 1), 'url': u} for i, u in enumerate(imgs(p, b))],
         'offerData': offer_data(p, q.get('offers') or 'cheapest'),
         'entityGroups': [{'title': 'Algemeen', 'entities': [{'id': 'brand', 'label': 'Merk', 'value': p['brand']},
                                                             {'id': 'ean', 'label': 'EAN', 'value': p['ean']}]}]}
    if 'old' in p:
        d['promotions'] = [{'title': 'Aanbieding', 'url': shop_url(p),
                            'description': f'Van {eur(p["old"])} voor {eur(p["price"])}'}]
    if q.get('includeattributes') == 'true':
        d['attributeGroups'] = [{'title': 'Specificaties', 'attributes': [
            {'key': slug(k), 'label': k, 'value': v} for k, v in p['specs'].items()]}]
    if q.get('includecategories') == 'true':
        d['parentCategoryPaths'] = [{'parentCategories': [{'id': str(x['id']), 'name': x['name']} for x in (c['parent'], c)]}]
    return d


def sort(items, s, default='ranking'):
    m = re.match(r'(ranking|price|title|date|rating)(asc|desc)?$', s or default)
    by, desc = (m.group(1), m.group(2) == 'desc') if m else (default, False)
    key = {'ranking': PRODUCTS.index, 'price': lambda p: p['price'], 'title': lambda p: name(p).lower(),
           'date': lambda p: p['id'], 'rating': lambda p: p['rating']}[by]
    return sorted(items, key=key, reverse=desc)


def page(items, q):
    off, lim = int(q.get('offset') or 0), int(q.get('limit') or 10)
    return items[off:off + lim]


def results(items, q, b):
    """Search or list answer: items narrowed by the category and brand ids, sorted and paged."""
    ids = [i for i in q.get('ids', '').split(',') if i]
    cat = next((CATS[int(i)] for i in reversed(ids) if i.isdigit() and int(i) in CATS), None)
    brands = [BRAND_OF[i] for i in ids if i in BRAND_OF]
    if cat:
        items = [p for p in items if p in in_cat(cat)]
    in_brands = [p for p in items if not brands or p['brand'] in brands]
    out = set((q.get('dataoutput') or 'products').split(','))
    d = {'totalResultSize': len(in_brands), 'originalRequest': {}}
    if 'products' in out:
        d['products'] = [product(p, b, q) for p in page(sort(in_brands, q.get('sort')), q)]
    if 'categories' in out:
        subs = cat.get('subs', []) if cat else TOPS
        d['categories'] = [{'id': str(c['id']), 'name': c['name'], 'productCount': n} for c in subs
                           for n in [sum(p in in_cat(c) for p in in_brands)] if n]
    if 'refinements' in out:
        counts = [(r, sum(p['brand'] == r for p in items)) for r in BRANDS]
        d['refinementGroups'] = [{'id': '8000', 'name': 'Merk', 'multiSelect': True, 'productCount': len(items),
                                  'refinements': [{'id': BRAND_ID[r], 'name': r, 'productCount': n} for r, n in counts if n]}]
    if cat:
        d['originalRequest']['category'] = {'id': str(cat['id']), 'name': cat['name']}
    if brands:
        d['originalRequest']['refinementGroups'] = [{'id': '8000', 'name': 'Merk', 'refinements': [
            {'id': BRAND_ID[r], 'name': r} for r in brands]}]
    return as_json(d)


def catalog(b, parts, q):
    what, arg = parts[0], (parts[1] if len(parts) > 1 else '')
    if what == 'search':
        return results(search(q.get('q', '')), q, b)
    if what == 'lists':
        return results(PRODUCTS, q, b)
    if what == 'deals':
        return as_json({'products': [product(p, b, q) for p in deals(PRODUCTS)[:None if q.get('full') == 'true' else 5]]})
    if what == 'products':
        return as_json({'products': [product(p, b, q) for p in map(by_bid, arg.split(',')) if p]})
    p = by_bid(arg)
    if not p:
        return NOT_FOUND
    if what == 'offers':
        return as_json({'offerData': offer_data(p, q.get('offers') or 'cheapest')})
    if what == 'recommendations':
        same = [x for x in PRODUCTS if x['cat'] == p['cat'] and x is not p]
        return as_json({'products': [product(x, b, q) for x in page(sort(same, q.get('sort')), q)]})
    if what == 'relatedproducts':
        types, d = q.get('type', 'accessories,product_family').split(','), {}
        if 'accessories' in types:      # the brand's products in other categories
            d['accessories'] = [{'productId': bid(x)} for x in PRODUCTS if x['brand'] == p['brand'] and x['cat'] != p['cat']]
        if 'product_family' in types:   # the brand's products in this category
            fam = [x for x in PRODUCTS if x['brand'] == p['brand'] and x['cat'] == p['cat']]
            d['productFamilies'] = [{'key': slug(p['brand'] + ' ' + CATS[p['cat']]['name']),
                                     'label': p['brand'] + ' ' + CATS[p['cat']]['name'],
                                     'productFamilyMembers': [{'label': x['title'], 'productId': bid(x)} for x in fam]}] if len(fam) > 1 else []
        return as_json(d)
    return NOT_FOUND


def new_session(user=None, basket=()):
    sid = uuid.uuid4().hex
    SESSIONS[sid] = {'user': user, 'basket': [dict(i) for i in basket], 'wish': [], 'next': 100}
    return sid


def add(items, s, **item):
    s['next'] += 1
    items.append(dict(item, id=str(s['next'])))


def find(items, q):
    return next((i for i in items if i['id'] == q.get('itemid')), None)


def basket(s, b):
    rows = []
    for it in s['basket']:
        p = BY_ID[int(it['offer']) // 10]
        o = next(o for o in offers(p) if o['id'] == it['offer'])
        rows.append(dict(o, id=it['id'], quantity=it['quantity'], secondHand=o['condition'] != 'Nieuw',
                         product=product(p, b, {})))
    sub = round(sum(r['price'] * r['quantity'] for r in rows), 2)
    ship = 1.95 if 0 < sub < 20 else 0.0
    return {'basketItems': rows, 'pricingAdjustments': [],
            'basketMessages': [f'Bestel nog voor € {eur(20 - sub)} en de verzending is gratis'] if ship else [],
            'combinable': True, 'openForUse': True, 'shippableAbroad': False, 'giftWrapFee': 0.0, 'serviceFee': 0.0,
            'shippingFee': ship, 'subTotal': sub, 'totalAmountArticles': sub, 'total': round(sub + ship, 2),
            'totalQuantity': sum(r['quantity'] for r in rows)}


def offer_ok(q):
    o = q.get('offerid', '')
    p = BY_ID.get(int(o) // 10) if o.isdigit() else None
    return p if p and any(x['id'] == o for x in offers(p)) else None


def accounts(b, parts, q):
    what = parts[0] if parts else ''
    if what == 'sessions':
        return as_json({'sessionId': new_session()})
    if what == 'authtoken' and len(parts) == 2:     # the page where the user confirms the code
        return 200, 'text/html; charset=utf-8', f'<html><body>Code {parts[1]} is bevestigd.</body></html>'.encode()
    if what == 'authtoken':
        code, token = uuid.uuid4().hex[:6].upper(), uuid.uuid4().hex
        TOKENS[token] = code
        return as_json({'code': code, 'privateToken': token, 'url': f'{b}/openapi/accounts/authtoken/{code}'})
    if what == 'login':
        if q.get('token') not in TOKENS:
            return 401, 'text/plain', b'unknown token'
        old = SESSIONS.get(q.get('session'), {})
        return as_json({'sessionId': new_session(q['token'], old.get('basket', ()))})
    if what == 'logout':
        return as_json(SESSIONS.pop(q.get('session'), None) is not None)
    s = SESSIONS.get(q.get('session'))
    if what == 'referrer':
        if not s:
            return UNAUTHORIZED
        s['siteid'] = q.get('siteid')
        return as_json(True)
    return NOT_FOUND


def checkout(b, parts, q):
    s = SESSIONS.get(q.get('session'))
    if not s:
        return UNAUTHORIZED
    what = parts[1] if len(parts) > 1 else ''
    if what == '':
        return as_json(basket(s, b))
    if what == 'add':
        p = offer_ok(q)
        if not p:
            return NOT_FOUND
        it = next((i for i in s['basket'] if i['offer'] == q['offerid']), None)
        if it:
            it['quantity'] += int(q.get('quantity') or 1)
        else:
            add(s['basket'], s, offer=q['offerid'], quantity=int(q.get('quantity') or 1))
        return as_json(True)
    it = find(s['basket'], q)
    if what == 'edit' and it:
        it['quantity'] = int(q.get('quantity') or 0)
        if it['quantity'] <= 0:
            s['basket'].remove(it)
    elif what == 'delete' and it:
        s['basket'].remove(it)
    return as_json(it is not None)


def wishlists(b, parts, q):
    s = SESSIONS.get(q.get('session'))
    if not s or not s['user']:
        return UNAUTHORIZED
    what = parts[0] if parts else ''
    if what == '':
        return as_json({'wishListItems': [{'id': i['id'], 'product': product(BY_ID[i['product']], b, q)} for i in s['wish']]})
    if what == 'add':
        p = offer_ok(q)
        if not p:
            return NOT_FOUND
        if all(i['product'] != p['id'] for i in s['wish']):
            add(s['wish'], s, product=p['id'])
        return as_json(True)
    it = find(s['wish'], q)
    if what == 'delete' and it:
        s['wish'].remove(it)
    return as_json(it is not None)


def openapi(h, path, q, body):
    parts, b = path.strip('/').split('/')[1:], base(h)
    with LOCK:
        if parts[:1] == ['catalog']:
            return catalog(b, parts[1:], q)
        if parts[:1] == ['accounts']:
            return accounts(b, parts[1:], q)
        if parts[:2] == ['checkout', 'baskets']:
            return checkout(b, parts[1:], q)
        if parts[:1] == ['wishlists']:
            return wishlists(b, parts[1:], q)
    return NOT_FOUND


def suggest(h, path, q, body):
    parts = path.strip('/').split('/')
    if len(parts) != 7 or parts[1:4] != ['extern', 'qs', 'OpenSearchJSCB']:
        return NOT_FOUND
    term = unquote_plus(parts[6])
    titles = [name(p) for p in search(term)][:10]
    return 200, 'text/javascript; charset=utf-8', f'{parts[4]}({json.dumps([term, titles], ensure_ascii=False)})'.encode()


def deals(items):
    """The items on offer (with an old price), biggest discount first."""
    return sorted((p for p in items if 'old' in p), key=lambda p: p['price'] / p['old'])


def campaigns(b):
    """One campaign per top category: its biggest discount, linked to the product on the shop; then
    the daily deals (type DEALS) and the sub-category of the biggest discount of all (type
    Select_category, its id in the items map)."""
    out = []
    for t in TOPS:
        for p in deals(in_cat(t))[:1]:
            out.append({'type': 'CAMPAIGN', 'title': f'{t["name"]} in de aanbieding',
                        'message': f'{name(p)} nu € {eur(p["old"] - p["price"])} goedkoper',
                        'itemsMap': {'image': f'{b}/img/campaign/bol-{t["slug"]}.png', 'url': shop_url(p)}})
    best = deals(PRODUCTS)[0]
    c = CATS[best['cat']]
    out.append({'type': 'DEALS', 'title': 'Dagaanbiedingen', 'message': f'Tot {round(100 - 100 * best["price"] / best["old"])}% korting',
                'itemsMap': {'image': f'{b}/img/campaign/bol-deals.png'}})
    out.append({'type': 'Select_category', 'title': f'Alle {c["name"].lower()}', 'message': f'{len(in_cat(c))} producten',
                'itemsMap': {'image': f'{b}/img/campaign/bol-{c["slug"]}.png', 'id': str(c['id'])}})
    return out


def backend(h, path, q, body):
    file, b = path.strip('/').split('/')[-1], base(h)
    if file == 'serverState.php':
        return as_json(server_state(h, 'bol', body))
    if file == 'mto.php':
        with open(os.path.join(DATA, 'mto', 'bol.json'), encoding='utf-8') as f:
            return 200, 'application/json; charset=utf-8', f.read().encode()
    if file == 'campaigns.php':
        return as_json({'notifications': campaigns(b)})
    if file == 'notification.php':
        n = next((n for n in campaigns(b) if n['title'] == q.get('document')), None)
        return as_json(n) if n else NOT_FOUND
    if file == 'log.php':
        with LOCK:
            LOG.append({k: v for k, v in q.items() if k != 'deWinkel-security'})
        return 200, 'text/plain', b'ok'
    if file == 'media.php':
        p = by_bid(q.get('id', ''))
        if not p:
            return NOT_FOUND
        return as_json({'media': media_list(p, b)})
    if file == 'reviews.php':
        t = q.get('title', '').lower()
        p = next((p for p in PRODUCTS if t and (t == p['title'].lower() or t == name(p).lower())), None)
        if q.get('view') != 'page':
            return as_json(p is not None)
        text = f'{name(p)}: {p["rating"]} van 5 sterren' if p else 'Geen reviews gevonden'
        return 200, 'text/html; charset=utf-8', f'<html><body><p>{text}</p></body></html>'.encode()
    return NOT_FOUND


def media_list(p, b):
    """What media.php lists: the product's images, its tracks ("song") and its trailers ("movie")."""
    pics, at = imgs(p, b), f'{b}/media/{bid(p)}/'
    rows = [(f'{name(p)} ({i})', u, 'image') for i, u in enumerate(pics, 1)]
    rows += [(f'{i}. {t}', f'{at}{i}.wav', 'song') for i, t in enumerate(p.get('tracks', ()), 1)]
    rows += [(t, f'{at}trailer-{i}.html', 'movie') for i, t in enumerate(p.get('trailers', ()), 1)]
    return [{'name': n, 'url': u, 'thumb': u if k == 'image' else pics[0], 'type': k, 'text': ''} for n, u, k in rows]


def wav(n):
    """Track n: TRACK_SECONDS of a tone of its own, 8-bit mono WAV."""
    out, f = io.BytesIO(), 220 * 2 ** (n / 12)
    with wave.open(out, 'wb') as w:
        w.setnchannels(1)
        w.setsampwidth(1)
        w.setframerate(RATE)
        w.writeframes(bytes(128 + round(60 * math.sin(2 * math.pi * f * i / RATE)) for i in range(RATE * TRACK_SECONDS)))
    return out.getvalue()


def media(h, path, q, body):
    m = re.fullmatch(r'/media/(\d+)/(?:(\d+)\.wav|trailer-(\d+)\.html)', path)
    p = by_bid(m.group(1)) if m else None
    n = int(m.group(2) or m.group(3)) if p else 0
    if p and m.group(2) and 0 < n <= len(p.get('tracks', ())):
        return 200, 'audio/wav', wav(n)
    if p and m.group(3) and 0 < n <= len(p.get('trailers', ())):
        t, d = esc(p['trailers'][n - 1]), esc(p['description'])
        return 200, 'text/html; charset=utf-8', (f'<html><head><title>{t}</title></head><body><h1>{esc(name(p))}</h1>'
                                                 f'<p>{t}: {d}</p></body></html>').encode()
    return NOT_FOUND


ROUTES = {'openapi': openapi, 'suggest': suggest, 'backend/bol': backend, 'media': media}
