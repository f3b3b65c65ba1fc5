/*
 * Two-level refinement configuration: a root cssQuery rule list, id and name rule lists for the
 * group itself, and one nested RefinementMTO for its entries. All fields are protected, and only
 * refinement can change after construction, through setRefinement.
 */
package com.torroto.euroflorist.mto;

import com.torroto.jsoupselector.selector.SelectorRule;

import java.util.ArrayList;
import java.util.List;

public class RefinementGroupMTO {

    protected final List<SelectorRule> id = new ArrayList<>();
    protected final List<SelectorRule> name = new ArrayList<>();
    protected final List<SelectorRule> cssQuery;
    protected RefinementMTO refinement;

    public RefinementGroupMTO(List<SelectorRule> cssQuery) {
        this.cssQuery = cssQuery;
    }

    public List<SelectorRule> getCssQuery() {
        return this.cssQuery;
    }

    public List<SelectorRule> getId() {
        return this.id;
    }

    public List<SelectorRule> getName() {
        return this.name;
    }

    public RefinementMTO getRefinement() {
        return this.refinement;
    }

    public void setRefinement(RefinementMTO refinement) {
        this.refinement = refinement;
    }
}
