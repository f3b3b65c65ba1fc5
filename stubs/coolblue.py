"""Coolblue pages of the local stand-in for the shops' sites (see server.py), computed from the
catalogue in the shape the Coolblue default rules read (CoolblueMTOGenerator).

/coolblue/ and /coolblue/ons-assortiment     top categories
/coolblue/category/<id>/<slug>.html          a category's products (and its sub-categories)
/coolblue/zoeken?query=<term>                search
    list pages read merk (brand), sortering (SORTS key), pagina (page, from 1)
/coolblue/product/<id>/<slug>.html           product page, with a link to
/coolblue/accessoires/<id>.html              its accessories: the categories of its family
"""
import re
from common import *

PRE = '/coolblue'


def curl(c):
    return f'{PRE}/category/{c["id"]}/{c["slug"]}.html'


def purl(p):
    return f'{PRE}/product/{p["id"]}/{slug(name(p))}.html'


def cats(cs):
    return ('<ul class="category-navigation-group--menu">' + ''.join(
        f'<li><a class="facetAction" href="{curl(c)}">{esc(c["name"])}</a></li>' for c in cs) + '</ul>')


def item(b, p):
    old = f'<span class="product-list-item--price--former">{eur(p["old"])}</span>' if 'old' in p else ''
    return (f'<div class="product-items--item"><h4 class="product-items--title"><a href="{purl(p)}">{esc(name(p))}</a></h4>'
            f'<img class="product-items--image" data-src="{imgs(p, b)[0]}"><div class="product-items--price">{old}'
            f'<strong class="sales-price--current">{eur(p["price"])}</strong></div><span class="rating-stars--meter">'
            f'<meter value="{p["rating"]}"></meter></span><div class="availability-state">{esc(p["stock"])}</div></div>')


def lst(b, path, q, title, items, subs=()):
    L = listing(items, q, 'pagina', 'sortering', 'merk')
    brands = ''.join(f'<li><a href="{esc(link(path, q, {"merk": x, "pagina": None}))}">{esc(x)}</a></li>' for x in L['brands'])
    sorts = ''.join(f'<a href="{esc(link(path, q, {"sortering": k, "pagina": None}))}">{n}</a>' for k, n in SORTS)
    nxt = f'<a rel="next" href="{esc(link(path, q, {"pagina": L["page"] + 1}))}">Volgende</a>' if L['more'] else ''
    return page(title, f'<h1>{esc(title)}</h1>', cats(subs) if subs else '',
                f'<div class="filters"><div class="filters--group"><h5 class="filters--label">Merk</h5>'
                f'<ul class="filters--list">{brands}</ul></div></div><div class="paging-sorting">{sorts}</div>',
                *[item(b, p) for p in L['items']], nxt)


def detail(b, p):
    specs = ''.join(f'<dl><dt class="product-specs--item-title">{esc(k)}</dt><dd class="product-specs--item-spec">{esc(v)}'
                    '</dd></dl>' for k, v in p['specs'].items())
    pics = ''.join(f'<img class="media-gallery--thumbnail-image" src="{u}?w=80">' for u in imgs(p, b))
    old = f'<span class="sales-price--former">{eur(p["old"])}</span>' if 'old' in p else ''
    return page(name(p), f'<div class="product-page"><div class="productHeader"><h1><span itemprop="name">{esc(name(p))}'
                f'</span></h1><span class="reviewRatingStars"><meter value="{p["rating"]}"></meter></span></div>{pics}'
                f'<div class="availability-state">{esc(p["stock"])}</div>{old}<strong class="sales-price--current">'
                f'{eur(p["price"])}</strong><div class="description"><p>{esc(p["description"])}</p></div>'
                f'<span class="accessories-link"><a href="{PRE}/accessoires/{p["id"]}.html">Accessoires</a></span>'
                f'<div class="product-specs">{specs}</div></div>')


def handle(h, path, q, body):
    b = base(h)
    if path in (PRE, PRE + '/', PRE + '/ons-assortiment'):
        return page('Ons assortiment', cats(TOPS))
    if path == PRE + '/zoeken':
        return lst(b, path, q, 'Zoeken: ' + q.get('query', ''), search(q.get('query', '')))
    m = re.match(PRE + r'/(category|product|accessoires)/(\d+)[/.]', path)
    i = m and int(m.group(2))
    if m and m.group(1) == 'category' and i in CATS:
        return lst(b, path, q, CATS[i]['name'], in_cat(CATS[i]), CATS[i].get('subs', ()))
    if m and i in BY_ID:
        p = BY_ID[i]
        if m.group(1) == 'product':
            return detail(b, p)
        links = ''.join(f'<li><a href="{curl(s)}">{esc(s["name"])}</a></li>' for s in top(CATS[p['cat']])['subs'])
        return page('Accessoires ' + name(p), f'<ul class="navigationPage">{links}</ul>')
    return NOT_FOUND


def tests():
    p, t, t2 = PRODUCTS[0], TOPS[0], TOPS[1]
    return [('Category', PRE + '/'), ('Category', curl(t)), ('ProductDetail', purl(p)),
            ('ListResult', curl(t['subs'][0])), ('ListResult', link(curl(t2), {}, {'merk': in_cat(t2)[0]['brand']})),
            ('SearchResult', f'{PRE}/zoeken?query={p["brand"].lower()}')]
