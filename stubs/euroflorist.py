"""EuroFlorist pages of the local stand-in for the shops' sites (see server.py), computed from the
catalogue in the shape the EuroFlorist default rules read (EuroFloristMTOGenerator). Its rules
read no categories: the shop menu on every page gives them as filter groups.

/euroflorist/                          all products
/euroflorist/<slug>-ct<id>             a category's products
/euroflorist/Pages/Search?search=      search
    list pages read sid (SORTS key), pg (page, from 1)
/euroflorist/<slug>-pr<id>             product page
"""
import re
from common import *

PRE = '/euroflorist'


def curl(c):
    return f'{PRE}/{c["slug"]}-ct{c["id"]}'


def purl(p):
    return f'{PRE}/{slug(name(p))}-pr{p["id"]}'


def menu():
    a = lambda c: f'<a href="{curl(c)}">{esc(c["name"])}</a>'
    return '<div class="menu"><div class="shopMenu"><ul class="dropDownMenu">' + ''.join(
        f'<li>{a(t)}<ul><li><a href="{curl(t)}">Alle {esc(t["name"].lower())}</a></li>' + ''.join(
            f'<li>{a(s)}</li>' for s in t['subs']) + '</ul></li>' for t in TOPS) + '</ul></div></div>'


def item(b, p):
    return (f'<div class="product"><a href="{purl(p)}"><img class="product" src="{imgs(p, b)[0]}"></a>'
            f'<a class="name" href="{purl(p)}">{esc(name(p))}</a><span class="price">€ {eur(p["price"])}</span></div>')


def lst(b, path, q, title, items):
    L = listing(items, q, 'pg', 'sid')
    return page(title, menu(), f'<div class="boxHeader"><div class="boxHeaderMiddle"><div class="sortSelectBox"><select>'
                f'<option value="0">Sorteer op</option>{options(path, q, "sid", L["sort"])}</select></div></div></div>',
                f'<div class="ctProductsDisplay">{"".join(item(b, p) for p in L["items"])}</div>',
                '<div class="ctPager"></div>' if L['more'] else '')


def detail(b, p):
    pics = ''.join(f'<img class="product" src="{u}">' for u in imgs(p, b))
    return page(name(p), menu(), f'<div class="productSizeAccessories"><h1 class="productName">{esc(name(p))}</h1>'
                f'<div class="productImg">{pics}</div><div class="productVariantRadioButton"><div><table><tr><td><label>'
                f'€ {eur(p["price"])}</label></td></tr></table></div></div><p class="productDescription">'
                f'{esc(p["description"])}</p></div>')


def handle(h, path, q, body):
    b = base(h)
    if path in (PRE, PRE + '/'):
        return lst(b, path, q, 'EuroFlorist', PRODUCTS)
    if path.lower() == PRE + '/pages/search':
        return lst(b, path, q, 'Zoeken: ' + q.get('search', ''), search(q.get('search', '')))
    m = re.search(r'-(ct|pr)(\d+)$', path)
    i = m and int(m.group(2))
    if m and m.group(1) == 'ct' and i in CATS:
        return lst(b, path, q, CATS[i]['name'], in_cat(CATS[i]))
    return detail(b, BY_ID[i]) if m and m.group(1) == 'pr' and i in BY_ID else NOT_FOUND


def tests():
    t = TOPS[2]
    p = in_cat(t)[0]
    return [('ProductDetail', purl(p)), ('ListResult', PRE + '/'), ('ListResult', curl(t)), ('ListResult', curl(t['subs'][0])),
            ('SearchResult', f'{PRE}/Pages/Search?search={p["brand"].lower()}')]
