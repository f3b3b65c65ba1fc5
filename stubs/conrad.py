"""Conrad pages of the local stand-in for the shops' sites (see server.py), computed from the
catalogue in the shape the Conrad default rules read (conrad/mto/MTOGenerator).

/conrad/                          top categories
/conrad/nl/<slug>-o<id>.html      a category's products, under the category tree
/conrad/nl/search.html?search=    search (any case of Search.html)
    list pages read merk (brand), priceMin/priceMax (euros), sort (SORTS key), page (from 1;
    beyond the last page the list is empty, as the rules page on while there are products)
/conrad/nl/<slug>-<id>.html       product page (also .../product/<id>)
"""
import re
from common import *

PRE = '/conrad'


def curl(c):
    return f'{PRE}/nl/{c["slug"]}-o{c["id"]}.html'


def purl(p):
    return f'{PRE}/nl/{slug(name(p))}-{p["id"]}.html'


def tree(cur=None):
    """The tops; under the current category's top also its sub-categories (the rules read the
    deepest level)."""
    t0 = cur and top(cur)
    def a(c):
        return f'<a href="{curl(c)}"><span>{esc(c["name"])}</span></a>'
    subs = lambda t: '<ul class="ccpTreenav__list">' + ''.join(f'<li>{a(s)}</li>' for s in t['subs']) + '</ul>'
    lis = ''.join(f'<li>{a(t)}{subs(t) if t is t0 else ""}</li>' for t in ([t0] if t0 else TOPS))
    return f'<div class="slide"><ul class="ccpTreenav__list">{lis}</ul></div>'


def item(p):
    old = f'<span class="old-price">{eur(p["old"])}</span>' if 'old' in p else ''
    return (f'<tr><td rowspan="2"><img src="{imgs(p)[0]}"></td><td><strong class="name"><a href="{purl(p)}">{esc(name(p))}'
            f'</a></strong><div class="rating-status" style="width: {round(p["rating"] * 20)}%"></div>'
            f'<em class="order-status-available">{esc(p["stock"])}</em>{old}<strong class="price">{eur(p["price"])}</strong></td></tr>')


def lst(path, q, title, items, cur=None):
    L = listing(items, q, 'page', 'sort', 'merk', 'priceMin', 'priceMax')
    brands = ''.join(f'<li><a href="{esc(link(path, q, {"merk": x, "page": None}))}"><label>{esc(x)}</label></a></li>'
                     for x in L['brands'])
    rng = (f'<div class="slide-box"><a class="opener">Prijs</a><div class="sliderbar-inner" data-pricerange-slider-cmin='
           f'"{L["range"][0]}" data-pricerange-slider-cmax="{L["range"][1]}"></div></div>') if L['range'] else ''
    return page(title, tree(cur), f'<aside class="sidebar"><div class="searchfacet section"><div class="slide-box">'
                f'<a class="opener">Merk</a><ul>{brands}</ul></div>{rng}</div></aside>',
                f'<select name="sort">{options(path, q, "sort", L["sort"])}</select>',
                f'<table class="product-table">{"".join(item(p) for p in L["items"])}</table>')


def detail(p):
    specs = ''.join(f'<dl class="tech-data__list"><dt class="tech-data__list__term">{esc(k)}</dt>'
                    f'<dd class="tech-data__list__definition">{esc(v)}</dd></dl>' for k, v in p['specs'].items())
    pics = ''.join(f'<img class="ccpProductDetailSlideshow__main__slideset__list__item__wrapper__image__src" data-src="{u}">'
                   for u in imgs(p))
    old = f'<div class="ccpProductDetailInfo__cell__price__old__value">{eur(p["old"])}</div>' if 'old' in p else ''
    return page(name(p), f'<div class="main-holder"><h1 class="ccpProductDetail__title__text">{esc(name(p))}</h1>{pics}'
                f'<div class="ccpProductDetailInfo__cell__price__default">{eur(p["price"])}</div>{old}'
                f'<div class="ccpProductDetailInfo__cell__availability"><div class="order-status-available">{esc(p["stock"])}'
                f'</div></div><div id="description"><section><p>{esc(p["description"])}</p></section></div>{specs}</div>')


def handle(h, path, q, body):
    if path in (PRE, PRE + '/'):
        return page('Conrad', tree())
    if path.lower() == PRE + '/nl/search.html':
        return lst(path, q, 'Zoeken: ' + q.get('search', ''), search(q.get('search', '')))
    m = re.search(r'-o(\d+)\.html$', path)
    if m and int(m.group(1)) in CATS:
        c = CATS[int(m.group(1))]
        return lst(path, q, c['name'], in_cat(c), c)
    m = re.search(r'(?:/product/(\d+)|-(\d+)\.html$)', path)
    p = m and BY_ID.get(int(m.group(1) or m.group(2)))
    return detail(p) if p else NOT_FOUND


def tests():
    p, t = PRODUCTS[0], TOPS[0]
    return [('Category', PRE + '/'), ('Category', curl(t)), ('ProductDetail', purl(p)), ('ListResult', curl(t['subs'][0])),
            ('SearchResult', f'{PRE}/nl/Search.html?search={p["brand"].lower()}')]
