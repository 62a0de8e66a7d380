package com.melrorel.campusshield.accessories
