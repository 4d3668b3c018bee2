/*
 * Represents an inclusive range of numeric IPv4 addresses and supports containment checks,
 * comparison and subtraction between ranges. equals and hashCode use both bounds, so regions can
 * act as map keys, as in the class-B map that IpQuery searches. Class-B and class-C lists for the
 * range are produced by DBIPUtil.
 */
package com.netease.backend.ipservice.ipQuery;

import com.netease.backend.ipservice.server.DBIPUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class IpRegion {
	private Long startIpLong ;
	private Long finishIpLong ;
	
	/**
	 * Both ends are inclusive: region 10..20 contains 10 and 20 but not 21. Both bounds must be
	 * non-null, because unboxing them otherwise throws NullPointerException.
	 */
	public boolean isContainIp(Long ipLong){
		boolean result = false ;
		if(ipLong >= startIpLong && ipLong<=finishIpLong ){
			result= true ;
		}
		return result ;
	}
	
	
	/**
	 * True when the other region lies entirely inside this one, with shared ends allowed, such as
	 * 10..20 containing 10..15.
	 */
	public boolean isContainIpRegion(IpRegion otherIpRegion){
		boolean result = false ;
		if(otherIpRegion.getStartIpLong() >= this.startIpLong 
				&& otherIpRegion.getFinishIpLong() <=this.finishIpLong  ){
			result= true ;
		}
		return result ;
	}
	
	/**
	 * Codes: 0 same bounds, 1 this contains other, 2 other contains this, -1 partial overlap, 3
	 * disjoint. Example with this 10..20: other 15..30 gives start -1 and finish -1, so neither
	 * contains the other; then 10<30 and 20>15 give -1. Other 25..30 makes the second test 20 vs
	 * 25 negative, giving 3.
	 */
	public Integer compareTo(IpRegion otherIpRegion){
		Integer result = -1;
		
		
		Integer startIpResult = this.startIpLong.compareTo(otherIpRegion.getStartIpLong());
		
		Integer finishIpResult = this.finishIpLong.compareTo(otherIpRegion.getFinishIpLong());
		
		 if(startIpResult == 0  &&finishIpResult == 0){
			 //equal
			 result = 0 ;
		 } else if (startIpResult <=0  && finishIpResult >= 0 ){
			 //表示  this region 包含 otherRegion
			 result = 1 ;
		 } else if (startIpResult >=0  && finishIpResult <= 0 ){
			 //表示  otherRegion 包含  this region
			 result = 2 ;
		 }else {
			 Integer bigResult = this.startIpLong .compareTo(otherIpRegion.getFinishIpLong());
			 Integer smallResult =this.finishIpLong.compareTo(otherIpRegion.getStartIpLong()) ;
			 //不等
			 if(bigResult < 0 && smallResult > 0) {
				 //相交
				 result = -1 ;
			 }else {
				 //不相交
				 result = 3 ;
			 }
		 }
		 return result ;
	}
	
	/**
	 * this must equal  or contain otherIpRegion
	 * otherIpRegion 一定包含于 this  
	 * this.start <= otherRegoin.start  &&  this.end >=otherRegoion.end
	 * remove otherRegoin
	 */
	public Set<IpRegion> remove(IpRegion otherIpRegion){
		// Example: 10..50 minus 20..30 yields {10..19, 31..50}; equal regions yield an empty set,
		// and a shared start leaves only the upper piece.
		Set<IpRegion> result = new HashSet<IpRegion>() ;
		Integer startIpResult = this.startIpLong.compareTo(otherIpRegion.getStartIpLong());
		Integer finishIpResult = this.finishIpLong.compareTo(otherIpRegion.getFinishIpLong());
		 if(startIpResult < 0  ){
			 //this region 开头部分不在 otherIpRegion 内
			 IpRegion newIpRegion1 = new IpRegion(this.startIpLong , otherIpRegion.getStartIpLong()  -1  ) ;
			 result.add(newIpRegion1) ;
		 }
		 if(finishIpResult >0 ){
			 //this region 结尾部分不在 otherIpRegion 内
			 IpRegion newIpRegion2 = new IpRegion(otherIpRegion.getFinishIpLong() + 1 , finishIpLong) ;
			 result.add(newIpRegion2) ;
		 }
		 
		 return result ;
	}

	/**
	 * 得到差异部分
	 * otherIpRegion 有实际内容
	 */
	public IpRegion getDiversity(IpRegion otherIpRegion) {
		IpRegion result= null ;
		 if(this.startIpLong.compareTo(otherIpRegion.getStartIpLong()) < 0  && this.finishIpLong.compareTo(otherIpRegion.getStartIpLong()) > 0){
			result = new IpRegion(otherIpRegion.finishIpLong,finishIpLong) ;
		 } else if (this.startIpLong.compareTo(otherIpRegion.getFinishIpLong())<0 && this.finishIpLong.compareTo(otherIpRegion.getFinishIpLong())>0 ){
			result =new IpRegion(otherIpRegion.startIpLong,startIpLong);
		 }
		return result ;
	}
	
	/**
	 * Only checks that both bounds are set; it does not check that start is at most finish.
	 */
	public boolean isLegal(){
		boolean result = true ;
		if(startIpLong==null || finishIpLong == null ) {
			result = false ;
		}
		return result ;
	}
	
	
	@Override
	public String toString() {
		return "IpRegion [startIpLong=" + startIpLong + ", finishIpLong="
				+ finishIpLong + "]";
	}
	/**
	 * The second argument is stored as the finish bound.
	 */
	public IpRegion(Long startIpLong, Long endIpLong) {
		super();
		this.startIpLong = startIpLong;
		this.finishIpLong = endIpLong;
	}
	
	public IpRegion() {
	}
	public Long getStartIpLong() {
		return startIpLong;
	}
	public void setStartIpLong(Long startIpLong) {
		this.startIpLong = startIpLong;
	}
	public Long getFinishIpLong() {
		return finishIpLong;
	}
	public void setFinishIpLong(Long endIpLong) {
		this.finishIpLong = endIpLong;
	}
	
	
	/**
	 * Hashes both bounds, matching equals, so regions built from the same two numbers land on the
	 * same map entry.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((finishIpLong == null) ? 0 : finishIpLong.hashCode());
		result = prime * result
				+ ((startIpLong == null) ? 0 : startIpLong.hashCode());
		return result;
	}


	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		IpRegion other = (IpRegion) obj;
		if (finishIpLong == null) {
			if (other.finishIpLong != null)
				return false;
		} else if (!finishIpLong.equals(other.finishIpLong))
			return false;
		if (startIpLong == null) {
			if (other.startIpLong != null)
				return false;
		} else if (!startIpLong.equals(other.startIpLong))
			return false;
		return true;
	}
	/**
	 * Any exception from DBIPUtil is printed and turned into an empty list, so callers never see
	 * it thrown.
	 */
	public List<Long> getClassCList() {
		List<Long> result = new ArrayList<Long> () ;
		try {
			List<Long> resultList = DBIPUtil.toClassCListIP(startIpLong, finishIpLong) ;
			result = resultList ;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result ;
	}
	
	/**
	 * Same fallback as getClassCList: on failure the result is an empty list.
	 */
	public List<Long> getClassBList() {
		List<Long> result = new ArrayList<Long> () ;
		try {
			List<Long> resultList = DBIPUtil.toClassBListIP(startIpLong, finishIpLong) ;
			result = resultList ;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result ;
	}
	
}
