/*
 * Parses a shelter list reply into a BiNanListBean. Under success.content it reads code, status
 * and type. It then walks the shelter array and builds one ShelterListBean per element, with its
 * scalar fields, location and shelter_pic string lists, range, and a nested list of
 * FacilitiesListBean that each carry their own location strings. The parse fills lists from the
 * inside out, so a shelter is appended only once its nested lists are complete. A reply without
 * success or content yields a bean with nothing set.
 */
package com.zensabex.earth.handler;

import android.util.Log;

import com.frame.parse.yBaseHandler;
import com.frame.parse.yJsonNode;
import com.zensabex.earth.bean.BiNanListBean;
import com.zensabex.earth.bean.FacilitiesListBean;
import com.zensabex.earth.bean.ShelterListBean;
import com.zensabex.earth.utils.zLog;

import java.util.ArrayList;

public class BiNanListHandler extends yBaseHandler
{
	@Override
	public Object parseJSON(String buffer) throws Exception
	{
		BiNanListBean biNanListBean = new BiNanListBean();

		yJsonNode root=new yJsonNode(buffer);
		yJsonNode jsonSucess=root.getJSONObject("success");
		yJsonNode jsonContent = jsonSucess != null ? jsonSucess.getJSONObject("content") : null;
		if(jsonContent != null)
		{
			biNanListBean.code = jsonContent.getString("code");
			biNanListBean.status = jsonContent.getString("status");
			biNanListBean.type = jsonContent.getString("type");
			yJsonNode jsonArrayShelter=jsonContent.getJSONArray("shelter");
			// shelterList is created and attached only when the shelter array has at least one
			// entry, so an empty array leaves the field unassigned by this method.
			if(jsonArrayShelter!=null && jsonArrayShelter.getArraylength()>0)
			{
				ArrayList<ShelterListBean> shelterList=new ArrayList<ShelterListBean>();
				biNanListBean.shelterList=shelterList;
				int SCount=jsonArrayShelter.getArraylength();
				for(int i=0;i<SCount;i++)
				{
					ShelterListBean shelterListBean=new ShelterListBean();
					yJsonNode jsonShelter=jsonArrayShelter.getJSONObject(i);
					shelterListBean.id=jsonShelter.getString("id");
					shelterListBean.title=jsonShelter.getString("title");
					shelterListBean.content=jsonShelter.getString("content");
					shelterListBean.distance=jsonShelter.getString("distance");
					shelterListBean.status=jsonShelter.getString("status");
					shelterListBean.create_time=jsonShelter.getString("create_time");
					shelterListBean.source=jsonShelter.getString("source");
					shelterListBean.create_userid=jsonShelter.getString("create_userid");
					shelterListBean.distance=jsonShelter.getString("distance");
					yJsonNode locationList=jsonShelter.getJSONArray("location");
					Log.d("devlog", "shelterListBean.distance : " + shelterListBean.distance);
					// A location array that is present but empty is treated like a missing one:
					// locationList is assigned only when there is at least one entry.
					if(locationList!=null)
					{
						int lSize=locationList.getArraylength();
						if(lSize>0)
						{
							ArrayList<String> loList=new ArrayList<String>();
							shelterListBean.locationList=loList;
							// Entries are copied as strings in array order; for example, a
							// two-element location array gives a two-item list with element 0
							// first.
							for(int k=0;k<lSize;k++)
								loList.add(locationList.getString(k));
						}
					}
					yJsonNode shelterPicList=jsonShelter.getJSONArray("shelter_pic");
					// shelter_pic gets the same present-and-non-empty check before shelterPicList
					// is attached.
					if(shelterPicList!=null)
					{
						int shelterSize=shelterPicList.getArraylength();
						if(shelterSize>0)
						{
							ArrayList<String> picList=new ArrayList<String>();
							shelterListBean.shelterPicList=picList;
							for(int k=0;k<shelterSize;k++)
								picList.add(shelterPicList.getString(k));
						}
					}
					shelterListBean.range=jsonShelter.getString("range");
					yJsonNode jsonArrayFacilities=jsonShelter.getJSONArray("facilities");
					// Facilities are parsed separately for each shelter, so each ShelterListBean
					// owns its own facilitiesList.
					if(jsonArrayFacilities!=null && jsonArrayFacilities.getArraylength()>0)
					{
						ArrayList<FacilitiesListBean> facilitiesList=new ArrayList<FacilitiesListBean>();
						shelterListBean.facilitiesList=facilitiesList;
						int FCount=jsonArrayFacilities.getArraylength();
						for(int j=0;j<FCount;j++)
						{
							FacilitiesListBean facilitiesListBean =new FacilitiesListBean();
							yJsonNode jsonFacilities=jsonArrayFacilities.getJSONObject(j);
							facilitiesListBean.id=jsonFacilities.getString("id");
							facilitiesListBean.name=jsonFacilities.getString("name");
							facilitiesListBean.desc=jsonFacilities.getString("desc");
							// Each facility's location strings go into its own locList, which is
							// assigned only when the array is non-empty.
							yJsonNode flocations=jsonFacilities.getJSONArray("location");
							if(flocations!=null)
							{
								int lSize=flocations.getArraylength();
								if(lSize>0)
								{
									ArrayList<String> locList=new ArrayList<String>();
									facilitiesListBean.locList=locList;
									for(int k = 0;k<lSize;k++)
										locList.add(flocations.getString(k));
								}
							}
							// A facility is appended only after its location list is set.
							facilitiesList.add(facilitiesListBean);
						}
					}
					zLog.i("test", "title:"+shelterListBean.title);
					// The shelter is added last. Because parseJSON declares Exception, a failure
					// in any nested read ends the whole parse and no bean is returned.
					shelterList.add(shelterListBean);
				}
				// This early return hands back the same bean as the final return.
				return biNanListBean;
			}	
		}
		
		return biNanListBean;
	}
}
