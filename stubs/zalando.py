"""Zalando pages of the local stand-in for the shops' sites (see server.py), computed from the
catalogue in the shape the Zalando default rules read (zalando/mto/MTOGenerator).

/zalando/ and /zalando/dames-home/          all products
/zalando/<category slug>/                   a category's products
/zalando/{dames,heren,kinderen}/?q=<term>   search
    list pages read merk (brand), price_from/price_to (euros), order (SORTS key), p (page, from 1)
/zalando/<slug>-<id>.html                   product page
The served rules' shops map holds the sub-categories (fix_mto).
"""
import re
from common import *

PRE = '/zalando'


def curl(c):
    return f'{PRE}/{c["slug"]}/'


def purl(p):
    return f'{PRE}/{slug(name(p))}-{p["id"]}.html'


def nav(cur):
    """Sub-categories of the current category's top, or of all tops."""
    li = lambda c: f'<a href="{curl(c)}">{esc(c["name"])}</a>'
    return '<ul class="catNav">' + ''.join(f'<li class="parentCat">{li(t)}<ul class="subCat">' + ''.join(
        f'<li>{li(s)}</li>' for s in t['subs']) + '</ul></li>' for t in ([top(cur)] if cur else TOPS)) + '</ul>'


def item(b, p):
    pr = (f'<span class="oldPrice">€ {eur(p["old"])}</span><span class="specialPrice">€ {eur(p["price"])}</span>'
          if 'old' in p else f'<span class="price">€ {eur(p["price"])}</span>')
    return (f'<li class="gItem"><a class="productBox" href="{purl(p)}"><img src="{imgs(p, b)[0]}"><b>{esc(p["brand"])}</b>'
            f'<em>{esc(p["title"])}</em><span class="priceBox">{pr}</span></a></li>')


def group(label, content):
    return (f'<div class="cFilter zFilter"><div class="fHead"><span class="fLabel">{label}</span></div>'
            f'<div class="filterBox">{content}</div></div>')


def lst(b, path, q, title, items, cur=None):
    L = listing(items, q, 'p', 'order', 'merk', 'price_from', 'price_to')
    brands = ''.join(f'<li><a href="{esc(link(path, q, {"merk": x, "p": None}))}" data-f="{esc(x)}">{esc(x)}</a></li>'
                     for x in L['brands'])
    rng = group('Prijs', f'<div class="content"><input type="slider" data-minvalue="{L["range"][0]}" data-maxvalue='
                         f'"{L["range"][1]}"></div>') if L['range'] else ''
    more = f'<span class="catalogPagination_page catalogPagination_page-current">{L["page"]}</span>' if L['more'] else ''
    return page(title, nav(cur), f'<div class="filterDrop">{group("Merk", f"<ul class=content>{brands}</ul>")}{rng}</div>',
                f'<select name="order">{options(path, q, "order", L["sort"], "data-url", "p")}</select>',
                f'<ul class="productsGridList">{"".join(item(b, p) for p in L["items"])}</ul>', more)


def detail(b, p):
    stars = '<span class="starRating_star starRating_star-active"></span>' * round(p['rating'])
    specs = ''.join(f'<li>{esc(k)}: {esc(v)}</li>' for k, v in p['specs'].items())
    pics = ''.join(f'<img src="{u}">' for u in imgs(p, b))
    old = f'<span id="articleOldPrice">€ {eur(p["old"])}</span>' if 'old' in p else ''
    return page(name(p), f'<div class="productView"><div class="productInfos"><h1 class="productName"><span itemprop="brand">'
                f'{esc(p["brand"])}</span> <span itemprop="name">{esc(p["title"])}</span></h1></div>'
                f'<input type="hidden" name="articleSku" value="{p["id"]}"><div class="ratingSummary">{stars}</div>'
                f'<div id="productDetailsMain"><div class="availability"><p>{esc(p["stock"])}</p></div></div>'
                f'<div id="mediaBox">{pics}</div><div class="boxPrice">{old}<span id="articlePrice">€ {eur(p["price"])}</span>'
                f'</div><div id="productDetails"><div class="content"><p>{esc(p["description"])}</p><ul>{specs}</ul></div></div></div>')


def handle(h, path, q, body):
    b, rest = base(h), path[len(PRE):].strip('/')
    m = re.search(r'-(\d+)\.html$', rest)
    if m:
        p = BY_ID.get(int(m.group(1)))
        return detail(b, p) if p else NOT_FOUND
    c = next((c for c in CATS.values() if c['slug'] == rest), None)
    if c:
        return lst(b, path, q, c['name'], in_cat(c), c)
    if rest in ('dames', 'heren', 'kinderen'):
        return lst(b, path, q, 'Zoeken: ' + q.get('q', ''), search(q.get('q', '')))
    return lst(b, path, q, 'Zalando', PRODUCTS) if rest in ('', 'dames-home') else NOT_FOUND


def fix_mto(d, b):
    d['page']['shops'] = {f'{t["name"]}: {s["name"]}': b + curl(s) for t in TOPS for s in t['subs']}


def tests():
    t = TOPS[1]
    p = in_cat(t)[0]
    return [('ProductDetail', purl(p)), ('ListResult', curl(t)), ('ListResult', curl(t['subs'][0])),
            ('ListResult', link(curl(t), {}, {'merk': p['brand']})), ('ListResult', f'{PRE}/dames/?q={p["brand"].lower()}')]
