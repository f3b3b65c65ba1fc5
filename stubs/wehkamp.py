"""Wehkamp pages of the local stand-in for the shops' sites (see server.py), computed from the
catalogue in the shape the Wehkamp default rules read (wehkamp/mto/MTOGenerator).

/wehkamp/                                      all products under the top categories
/wehkamp/<top>/ and /wehkamp/<top>/<sub>/      a category's products under its sub-categories (a sub has none)
/wehkamp/Winkelen/SearchOverview.aspx?Ntt=     search (a not-found notice when nothing matches)
    list pages read merk (brand), PRmin/PRmax (cents), Ns (SORTS key), PI (page, from 1)
<any path>?ArtikelNummer=<id>                  product page
/wehkamp/klantenservice/                       customer service (the served rules' serviceUrl)
"""
from common import *

PRE = '/wehkamp'


def curl(c):
    return f'{PRE}/{c["parent"]["slug"]}/{c["slug"]}/' if 'parent' in c else f'{PRE}/{c["slug"]}/'


def purl(p):
    return f'{curl(CATS[p["cat"]])}{slug(name(p))}/?ArtikelNummer={p["id"]}'


def nav(cur):
    """The category navigation: the tops, or the category's sub-categories (none for a sub-category)."""
    cs = cur.get('subs', []) if cur else TOPS
    return ('<div id="nav-secondary"><div class="body"><ul>' + ''.join(
        f'<li><a href="{curl(c)}">{esc(c["name"])}</a></li>' for c in cs) + '</ul></div></div>')


def item(p):
    u, old = esc(purl(p)), f'<s>{eur(p["old"])}</s>' if 'old' in p else ''
    return (f'<li class="article"><div class="figure-image"><a href="{u}"><img src="{imgs(p)[0]}"></a></div><h2 class='
            f'"article-title"><a href="{u}">{esc(name(p))}</a></h2><div class="priceblock">{old}<span class="price">'
            f'{eur(p["price"])}</span></div><span class="rating-value actual" style="width: {round(p["rating"] * 20)}%">'
            f'</span><div class="delivery-date">{esc(p["stock"])}</div></li>')


def lst(path, q, title, items, cur=None, searching=False):
    L = listing(items, q, 'PI', 'Ns', 'merk', 'PRmin', 'PRmax', 100)
    labels = ''.join(f'<label class="filter-value" data-href="{esc(link(path, q, {"merk": x, "PI": "1"}))}">{esc(x)}</label>'
                     for x in L['brands'])
    rng = (f'<div class="filter-options filter--price"><input id="minPrice" value="{L["range"][0]}">'
           f'<input id="maxPrice" value="{L["range"][1]}"></div>') if L['range'] else ''
    nxt = (f'<ul class="pagination"><li class="pagination-page-next"><a href="{esc(link(path, q, {"PI": L["page"] + 1}))}">'
           'Volgende</a></li></ul>') if L['more'] else ''
    none = '<div id="searchNoResults"><p class="legend">Geen artikelen gevonden</p></div>' if searching and not L['items'] else ''
    return page(title, nav(cur), none, f'<div class="nav-filters"><ul class="filter-list"><li class="filter article-type">'
                f'<h4>Merk</h4>{labels}</li></ul>{rng}</div><select id="ddlSortering">{options(path, q, "Ns", L["sort"])}</select>',
                f'<ul id="articleList">{"".join(item(p) for p in L["items"])}</ul>', nxt)


def detail(p):
    old = f'<s>{eur(p["old"])}</s>' if 'old' in p else ''
    rows = ''.join(f'<tr><th>{esc(k)}</th><td>{esc(v)}</td></tr>' for k, v in [*p['specs'].items(), ('EAN', p['ean'])])
    thumbs = ''.join(f'<li><a data-type="image" data-assetname="{u[5:]}"></a></li>' for u in imgs(p))
    return page(name(p), f'<div id="prodDetail"><h1 itemprop="name">{esc(name(p))}</h1><div class="priceblock">{old}'
                f'<span class="price">{eur(p["price"])}</span></div><div class="pdp-shortinfo"><p>{esc(p["stock"])}</p></div>'
                f'<ul class="pdp-thumbnails slides">{thumbs}</ul><div id="extraInformatie"><h4>Omschrijving</h4>'
                f'<p>{esc(p["description"])}</p></div><div id="kenmerkenOverzicht"><table>{rows}</table></div></div>'
                f'<div class="rating"><span class="average">{str(p["rating"]).replace(".", ",")}</span></div>')


def service():
    topics = ('Bestellen en betalen', 'Bezorgen', 'Retourneren en ruilen', 'Mijn wehkamp')
    return page('Klantenservice', '<h1>Klantenservice</h1><ul>', *(f'<li>{t}</li>' for t in topics),
                '</ul><p>Vragen? Onze klantenservice is elke dag van 8.00 tot 22.00 uur bereikbaar.</p>')


def handle(h, path, q, body):
    if 'ArtikelNummer' in q:
        p = BY_ID.get(int(q['ArtikelNummer'])) if q['ArtikelNummer'].isdigit() else None
        return detail(p) if p else NOT_FOUND
    if path.lower() == PRE + '/winkelen/searchoverview.aspx':
        return lst(path, q, 'Zoeken: ' + q.get('Ntt', ''), search(q.get('Ntt', '')), searching=True)
    if path.rstrip('/').lower() == PRE + '/klantenservice':
        return service()
    if path in (PRE, PRE + '/'):
        return lst(path, q, 'Wehkamp', PRODUCTS)
    c = next((c for c in CATS.values() if curl(c) == path.rstrip('/') + '/'), None)
    return lst(path, q, c['name'], in_cat(c), c) if c else NOT_FOUND


def tests():
    p = PRODUCTS[0]
    return [('ProductDetail', purl(p)), ('ListResult', curl(TOPS[1])), ('ListResult', PRE + '/'),
            ('ListResult', curl(TOPS[2])),
            ('ListResult', f'{PRE}/Winkelen/SearchOverview.aspx?N=186&Nty=1&Ntk=ART&VIEW=Grid&Ntt={p["brand"].lower()}')]
