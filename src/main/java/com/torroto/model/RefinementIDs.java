/*
 * Groups the ids that narrow a category listing: a list of category ids plus optional list, ra and
 * thema ids. Equality ignores the order of category ids, and compares the other three ids
 * null-safely. getFirstId gives the category to use, and falls back to the root category when the
 * list is empty.
 */
package com.torroto.model;

import com.torroto.bol.dao.BolDao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RefinementIDs implements Serializable{

	private final List<String> catIds = new ArrayList<>();
	private String listId, ra, themaId;
	
	/**
	 * Starts the category list with the given id as its only entry.
	 */
	public RefinementIDs(String catId) {
		super();
		catIds.add(catId);
	}
	
	public RefinementIDs() {
		super();
	}

	@Override
	public boolean equals(Object obj) {
		
		if(obj instanceof RefinementIDs){
			boolean catIdsEqual = false;
			RefinementIDs ids = (RefinementIDs) obj;
			// Category lists match only with equal sizes, and each id of the other object must
			// appear in this one. Order does not matter: ["1","2"] matches ["2","1"].
			if(ids.getCatIds().size() == getCatIds().size()){
				catIdsEqual = true;
				for(String id: ids.getCatIds()){
					if(!getCatIds().contains(id)){
						catIdsEqual = false;
						break;
					}
				}
			}
			
			// Both ids null counts as equal; exactly one null counts as unequal.
			boolean raEqual = (ids.getRa() == null && getRa() == null) ? true
					: ids.getRa() != null ? ids.getRa().equals(getRa())
						:false;
			boolean listIdEqual = (ids.getListId() == null && getListId() == null) ? true
					: ids.getListId() != null ? ids.getListId().equals(getListId())
						:false;
			boolean themaIdEqual = (ids.getThemaId() == null && getThemaId() == null) ? true
					: ids.getThemaId() != null ? ids.getThemaId().equals(getThemaId())
						:false;
			
			return catIdsEqual && raEqual && listIdEqual && themaIdEqual;
		} else
			return false;
	}

	public List<String> getCatIds() {
		return catIds;
	}
	
	/**
	 * An empty list yields BolDao.rootCategoryID; otherwise the first id added.
	 */
	public String getFirstId(){
		String result = getCatIds().isEmpty() ? BolDao.rootCategoryID
				: getCatIds().get(0);
		return result;
	}

	public String getListId() {
		return listId;
	}

	public String getRa() {
		return ra;
	}

	public String getThemaId() {
		return themaId;
	}

	public void setListId(String listId) {
		this.listId = listId;
	}

	public void setRa(String ra) {
		this.ra = ra;
	}

	public void setThemaId(String themaId) {
		this.themaId = themaId;
	}

	/**
	 * Puts a space before each category id, so ["1","2"] gives " 1 2" and an empty list gives "".
	 */
	@Override
	public String toString() {
		String result = "";
		for(String id: catIds){
			result +=  " "+id;
		}
		return result;
	}
	
	
}
